package com.facebook.react

import android.app.Application
import com.facebook.react.shell.MainReactPackage
import expo.modules.ExpoModulesPackage

/**
 * The React packages of the app: React Native's own and Expo's, which hands on the modules listed
 * in expo.modules.ExpoModulesPackageList. (React Native's autolinking writes this class at build
 * time; the community libraries it would add are not part of this build.)
 */
class PackageList(private val application: Application) {
    val packages: ArrayList<ReactPackage>
        get() = arrayListOf(MainReactPackage(), ExpoModulesPackage())
}
