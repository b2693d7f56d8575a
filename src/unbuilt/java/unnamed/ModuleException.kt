/*
 * Message-carrying exception used to reject the push module's JavaScript promises.
 */
package unnamed

class ModuleException(message: String) : xs1(message) {}
