package loader

import io.flutter.embedding.engine.FlutterJNI
import java.util.concurrent.ExecutorService

/** Loads the Flutter native library with its engine binding and executor. */
class NativeLoader {
    /**
     * Starts false; flutterJNI and executorService stay null until set.
     */
    @JvmField
    var initialized: Boolean = false

    @JvmField
    var flutterJNI: FlutterJNI? = null

    @JvmField
    var executorService: ExecutorService? = null
}
