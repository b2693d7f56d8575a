/*
 * CodedException subclass with a fixed code string and message, and null as the third argument.
 */
package unnamed

import expo.modules.kotlin.exception.CodedException

class PreferredPackageNotFoundException : CodedException("PREFERRED_PACKAGE_NOT_FOUND", "Cannot determine preferred package without satisfying it", null)
