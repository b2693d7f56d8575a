/*
 * Supplies the reflected KType for nullable Boolean through a callable singleton object.
 */
package expo.modules.amap

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object NullableBooleanType : () -> KType {
  override fun invoke(): KType = typeOf<Boolean?>()
}
