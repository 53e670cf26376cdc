// Stand-in for androidx.work's WorkManager, OneTimeWorkRequest and ExistingWorkPolicy (served only
// as Android archives). Queued work runs on the main looper after enqueueUniqueWork returns, so a
// test waits for it by idling that looper.
package androidx.work

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.work.impl.model.WorkSpec
import java.util.WeakHashMap
import kotlinx.coroutines.runBlocking

enum class ExistingWorkPolicy { KEEP }

class OneTimeWorkRequest private constructor(val workerClass: Class<out CoroutineWorker>, val workSpec: WorkSpec) {
    class Builder(private val workerClass: Class<out CoroutineWorker>) {
        val workSpec = WorkSpec()

        fun build() = OneTimeWorkRequest(workerClass, workSpec)
    }
}

class WorkManager private constructor(private val context: Context) {
    private val pending = HashSet<String>()

    /** KEEP: while work of that name is pending, the new request is dropped. */
    fun enqueueUniqueWork(uniqueWorkName: String, existingWorkPolicy: ExistingWorkPolicy, work: OneTimeWorkRequest) {
        if (!pending.add(uniqueWorkName)) return
        Handler(Looper.getMainLooper()).post {
            try {
                val worker = work.workerClass.getConstructor(Context::class.java, WorkerParameters::class.java)
                    .newInstance(context, WorkerParameters(work.workSpec.input))
                runBlocking { worker.doWork() }
            } finally {
                pending.remove(uniqueWorkName)
            }
        }
    }

    companion object {
        private val instances = WeakHashMap<Context, WorkManager>()

        @JvmStatic
        fun getInstance(context: Context): WorkManager = synchronized(instances) {
            instances.getOrPut(context.applicationContext) { WorkManager(context.applicationContext) }
        }
    }
}
