package picker

import android.app.Activity
import android.content.DialogInterface

/**
 * Ends the picker with resultCode when the dialog is left without a choice. A choice dismisses the
 * dialog too, after CardSelectListener has already ended the picker, and that result stays.
 */
class DialogDismissListener(private val activity: Activity, private val resultCode: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        if (activity.isFinishing) return
        activity.setResult(resultCode)
        activity.finish()
    }
}
