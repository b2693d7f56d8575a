/*
 * Holds the captured arguments of three suspend lambdas in one class and runs the one picked by
 * variant. Variant 0 sets up status reporters, a tracker and an ExportPipeline, then collects
 * events into the pipeline. Variant 1 creates one DatabaseExportItem per item, all sharing one
 * semaphore, and passes the resulting list to pxe.a. Variant 2 calls
 * DatabaseManager.exportDatabase. Calls go invoke, then create, then invokeSuspend: create copies
 * the fields into a fresh instance and, for variants 0 and 1, stores the scope in receiver, while
 * label records whether the body has already suspended once.
 */
package unnamed

import java.io.File

/**
 * Suspend lambda shared by three call sites, selected by [variant]:
 * 0 runs the export pipeline, 1 exports all items in parallel, 2 runs a single database export.
 */
class DatabaseExportLambda : wob, Function2<Any?, Any?, Any?> {

    /**
     * Resume state: 0 before the body runs and 1 once it has suspended; any other value makes
     * invokeSuspend report an error through gv9.r and return null.
     */
    @JvmField
    var label: Int = 0

    /**
     * Selects the body in create, invoke and invokeSuspend, and is set only by the constructor
     * that was used, so a copy made by create keeps the same variant.
     */
    @JvmField
    val variant: Int

    /**
     * The untyped fields are reused with different types per variant, so each read must cast to
     * what that variant's constructor stored; for example source is an ExportSource for 0, a tv9
     * for 1 and the primary text for 2.
     */
    @JvmField
    val source: Any?

    @JvmField
    val worker: Any?

    @JvmField
    val status: Any?

    @JvmField
    val info: Any?

    @JvmField
    val params: Any?

    @JvmField
    val options: Any?

    @JvmField
    val resource: Any?

    @JvmField
    val target: Any?

    @JvmField
    val extra: Any?

    @JvmField
    val callback: Function1<*, *>

    /** The coroutine scope for variants 0 and 1, the database manager for variant 2. */
    @JvmField
    var receiver: Any? = null

    /**
     * Variant 2 receives its manager directly as receiver, so create needs no scope value to
     * rebuild it.
     */
    constructor(
        manager: DatabaseManager,
        primaryText: String,
        secondaryText: String,
        tertiaryText: String,
        values: Map<*, *>,
        extraText: String,
        format: ExportFormat,
        settings: ExportSettings,
        file: File,
        file1: File,
        function: Function1<*, *>,
        q: q72?
    ) : super(2, q) {
        variant = 2
        receiver = manager
        source = primaryText
        worker = secondaryText
        status = tertiaryText
        info = values
        params = extraText
        options = format
        // settings goes into extra and the two files into resource and target; create and
        // invokeSuspend read them back from these same slots.
        extra = settings
        resource = file
        target = file1
        callback = function
    }

    /**
     * Variant 0 leaves receiver null until create stores the coroutine scope that invoke was
     * given.
     */
    constructor(
        exportSource: ExportSource?,
        job: ExportJob,
        exportStatus: ExportStatus,
        fileInfo: ExportFileInfo,
        events: zr8,
        optionsHolder: ExportOptionsHolder,
        function: Function1<*, *>,
        valueProvider: ValueProvider,
        exportTarget: ExportTarget,
        function1: Function1<*, *>,
        q: q72?
    ) : super(2, q) {
        variant = 0
        source = exportSource
        worker = job
        status = exportStatus
        info = fileInfo
        params = events
        options = optionsHolder
        // The first function is kept in callback and the second in extra, and the pipeline is
        // built with them in that order; swapping the slots would swap the two functions it
        // receives.
        callback = function
        resource = valueProvider
        target = exportTarget
        extra = function1
    }

    /**
     * Variant 1 also gets its scope later from create; value is stored untyped in target and
     * handed unchanged to every item.
     */
    constructor(
        itemsRef: tv9,
        manager: DatabaseManager,
        file: File,
        batchOptions: BatchOptions,
        values: Map<*, *>,
        text: String,
        file1: File,
        file2: File,
        value: Any?,
        function: Function1<*, *>,
        q: q72?
    ) : super(2, q) {
        variant = 1
        source = itemsRef
        worker = manager
        status = file
        info = batchOptions
        params = values
        options = text
        // file1 goes into extra and file2 into resource, which is the reverse of the slots variant
        // 2 uses for its two files.
        extra = file1
        resource = file2
        target = value
        callback = function
    }

    /**
     * Builds a fresh instance with the same captured values and the new continuation, so each
     * start gets its own label and receiver; value becomes the receiver for variants 0 and 1 and
     * is ignored for variant 2, which keeps its stored manager.
     */
    override fun create(value: Any?, q: q72): q72 {
        return when (variant) {
            0 -> {
                val lambda = DatabaseExportLambda(
                    source as ExportSource?,
                    worker as ExportJob,
                    status as ExportStatus,
                    info as ExportFileInfo,
                    params as zr8,
                    options as ExportOptionsHolder,
                    callback,
                    resource as ValueProvider,
                    target as ExportTarget,
                    extra as Function1<*, *>,
                    q
                )
                lambda.receiver = value
                lambda
            }
            1 -> {
                val lambda = DatabaseExportLambda(
                    source as tv9,
                    worker as DatabaseManager,
                    status as File,
                    info as BatchOptions,
                    params as Map<*, *>,
                    options as String,
                    extra as File,
                    resource as File,
                    target,
                    callback,
                    q
                )
                lambda.receiver = value
                lambda
            }
            else -> DatabaseExportLambda(
                receiver as DatabaseManager,
                source as String,
                worker as String,
                status as String,
                info as Map<*, *>,
                params as String,
                options as ExportFormat,
                extra as ExportSettings,
                resource as File,
                target as File,
                callback,
                q
            )
        }
    }

    /**
     * Casts the two arguments to the scope and continuation types, makes a copy through create and
     * starts its body with Unit.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        val scope = o as oa2
        val q = o1 as q72
        return when (variant) {
            0 -> {
                (create(scope, q) as DatabaseExportLambda).invokeSuspend(Unit)
                // Variant 0 discards whatever the body returned and always reports suspension to
                // its caller.
                pa2.COROUTINE_SUSPENDED
            }
            1 -> (create(scope, q) as DatabaseExportLambda).invokeSuspend(Unit)
            else -> (create(scope, q) as DatabaseExportLambda).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(o: Any?): Any? {
        val suspended = pa2.COROUTINE_SUSPENDED
        when (variant) {
            0 -> {
                val job = worker as ExportJob
                val fileInfo = info as ExportFileInfo
                val state = label
                // A non-zero label means this call is a resume: label 1 throws what x71.f builds
                // from the resumed value, and any other label reports an error and returns null.
                if (state != 0) {
                    if (state == 1) {
                        throw x71.f(o)
                    }
                    gv9.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                aj.h(o)
                val scope = receiver as oa2
                // Hands a reporter for the job to nze.h on the scope with ra2.UNDISPATCHED, and
                // does so before the source reporter and the pipeline are set up.
                nze.h(scope, null, ra2.UNDISPATCHED, ExportStatusReporter(job, fileInfo, null, 8), 1)
                val exportSource = source as ExportSource?
                if (exportSource != null) {
                    nze.h(scope, null, null, ExportStatusReporter(exportSource, fileInfo, null, 9), 3)
                }
                // The tracker receives the same job, status, file info and scope, and is then
                // shared with the pipeline, which is also given the status directly.
                val tracker = ExportStateTracker(job, status as ExportStatus, fileInfo, scope)
                val pipeline = ExportPipeline(
                    worker as ExportJob,
                    options as ExportOptionsHolder,
                    info as ExportFileInfo,
                    callback,
                    tracker,
                    status as ExportStatus,
                    resource as ValueProvider,
                    target as ExportTarget,
                    extra as Function1<*, *>
                )
                // Setting label before the collection call makes any later resume take the label 1
                // branch instead of running the setup again.
                label = 1
                // Collecting never completes normally; resuming afterwards throws above.
                (params as zr8).m(pipeline, this)
                return suspended
            }
            1 -> {
                val itemsRef = source as tv9
                val scope = receiver as oa2
                val state = label
                // On a resume with label 1, the resumed value is passed to aj.h and then returned
                // as the lambda's result.
                if (state != 0) {
                    if (state == 1) {
                        aj.h(o)
                        return o
                    }
                    gv9.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                aj.h(o)
                // Limits how many items are exported at the same time.
                val semaphore = ura(16)
                @Suppress("UNCHECKED_CAST")
                val items = yt1.p0(itemsRef.a as Iterable<*>) as Iterable<ExportItem>
                val manager = worker as DatabaseManager
                val file = status as File
                val batchOptions = info as BatchOptions
                val values = params as Map<*, *>
                val text = options as String
                val file1 = extra as File
                val file2 = resource as File
                val deferreds = ArrayList<Any?>(zt1.q(items, 10))
                // Each item gets its own DatabaseExportItem sharing the semaphore, manager, files,
                // value, callback and itemsRef, so 20 items yield 20 list entries in item order.
                for (item in items) {
                    deferreds.add(
                        nze.a(
                            scope,
                            DatabaseExportItem(
                                semaphore, manager, item, file, batchOptions, values, text,
                                file1, file2, target, callback, itemsRef, null
                            ),
                            3
                        )
                    )
                }
                // The scope is not read after this point, so clearing receiver stops the suspended
                // lambda from holding a reference to it.
                receiver = null
                label = 1
                // The whole list goes to pxe.a with this lambda as continuation; on suspension the
                // sentinel is returned, otherwise the result is returned at once.
                val result = pxe.a(deferreds, this)
                if (result === suspended) {
                    return suspended
                }
                return result
            }
            else -> {
                // Same resume rule as variant 1: label 1 returns the resumed value, and any other
                // non-zero label reports an error and returns null.
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        aj.h(o)
                        return o
                    }
                    gv9.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                aj.h(o)
                val manager = receiver as DatabaseManager
                // Setting label before the call means a resume after suspension returns the
                // export's result through the label 1 branch.
                label = 1
                val result = manager.exportDatabase(
                    source as String,
                    worker as String,
                    status as String,
                    info as Map<*, *>,
                    params as String,
                    options as ExportFormat,
                    extra as ExportSettings,
                    resource as File,
                    target as File,
                    callback,
                    this
                )
                if (result === suspended) {
                    return suspended
                }
                return result
            }
        }
    }
}
