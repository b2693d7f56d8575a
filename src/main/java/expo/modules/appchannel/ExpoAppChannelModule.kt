/*
 * Exposes a synchronous JavaScript function returning the channel that VasDolly's
 * ChannelReaderUtil reads from the installed package.
 */
package expo.modules.appchannel

import com.tencent.vasdolly.helper.ChannelReaderUtil
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ExpoAppChannelModule : Module() {

  override fun definition() = ModuleDefinition {
    Name("ExpoAppChannel")
    
    Function("getAppChannel") {
      // Throws if no React context exists.
      val context = appContext.reactContext ?: throw Exception("Cannot get the React Context")
      val channel = ChannelReaderUtil.getChannel(context)
      return@Function channel
    }

  }
}
