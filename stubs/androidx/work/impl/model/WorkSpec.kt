// Stand-in for androidx.work's WorkSpec: the input and constraints of one request.
package androidx.work.impl.model

import androidx.work.Constraints
import androidx.work.Data

class WorkSpec {
    @JvmField
    var input = Data(emptyMap<String, Any>())

    @JvmField
    var constraints: Constraints? = null
}
