// Stand-in for androidx.work's CoroutineWorker, WorkerParameters and Result (served only as
// Android archives).
package androidx.work

import android.content.Context

/**
 * Holds only inputData; WorkManager's also carries id, tags and more.
 */
class WorkerParameters(val inputData: Data)

abstract class CoroutineWorker(val applicationContext: Context, params: WorkerParameters) {
    val inputData = params.inputData

    abstract suspend fun doWork(): Result

    abstract class Result {
        class Success : Result()
        class Failure : Result()

        companion object {
            @JvmStatic
            fun success(): Result = Success()

            @JvmStatic
            fun failure(): Result = Failure()
        }
    }
}
