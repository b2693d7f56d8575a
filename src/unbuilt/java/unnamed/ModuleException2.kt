/*
 * Forwards tag, message, code and cause unchanged to ModuleException; adds nothing.
 */
package unnamed

class ModuleException2(tag: String, message: String, code: String, cause: Throwable?) : ModuleException(tag, message, code, cause) {
}
