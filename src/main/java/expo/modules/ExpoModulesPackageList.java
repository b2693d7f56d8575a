/*
 * Supplies the Expo modules runtime with this app's native parts as three kinds of entries:
 * package instances in packageList, module classes as the keys of modulesMap, and service classes
 * from getServices. Both static fields are filled by the class initializer in the order written,
 * so touching either field, calling getPackageList or creating an instance first runs that
 * initializer, which constructs all seventeen packages and builds the map. Packages are handed
 * over as live objects, while modules and services are named only by their Class objects. The two
 * @Override methods serve the ModulesProvider interface, and getPackageList is static, so it can
 * be reached without an instance.
 */
package expo.modules;

import expo.modules.adapters.react.ReactAdapterPackage;
import expo.modules.backgroundtask.BackgroundTaskModule;
import expo.modules.battery.BatteryModule;
import expo.modules.application.ApplicationModule;
import expo.modules.asset.AssetModule;
import expo.modules.audio.AudioModule;
import expo.modules.backgroundfetch.BackgroundFetchModule;
import expo.modules.clipboard.ClipboardModule;
import expo.modules.constants.ConstantsModule;
import expo.modules.constants.ConstantsService;
import expo.modules.contacts.ContactsModule;
import expo.modules.crypto.CryptoModule;
import expo.modules.device.DeviceModule;
import expo.modules.documentpicker.DocumentPickerModule;
import expo.modules.filesystem.FileSystemModule;
import expo.modules.haptics.HapticsModule;
import expo.modules.imagemanipulator.ImageManipulatorModule;
import expo.modules.imagepicker.ImagePickerModule;
import expo.modules.keepawake.KeepAwakeModule;
import expo.modules.kotlin.ModulesProvider;
import expo.modules.kotlin.modules.Module;
import expo.modules.lineargradient.LinearGradientModule;
import expo.modules.linking.ExpoLinkingModule;
import expo.modules.localization.LocalizationModule;
import expo.modules.location.LocationModule;
import expo.modules.mailcomposer.MailComposerModule;
import expo.modules.medialibrary.MediaLibraryModule;
import expo.modules.network.NetworkModule;
import expo.modules.print.PrintModule;
import expo.modules.screenorientation.ScreenOrientationModule;
import expo.modules.securestore.SecureStoreModule;
import expo.modules.sharing.SharingModule;
import expo.modules.sms.SMSModule;
import expo.modules.speech.SpeechModule;
import expo.modules.splashscreen.SplashScreenModule;
import expo.modules.sqlite.SQLiteModule;
import expo.modules.systemui.SystemUIModule;
import expo.modules.video.VideoModule;
import com.fensarix.expo.swissarmy.SwissArmyModule;
import expo.modules.ForegroundService.ExpoForegroundServiceModule;
import expo.modules.amap.ExpoAmapModule;
import expo.modules.appchannel.ExpoAppChannelModule;
import expo.modules.fitnessrecording.ExpoFitnessRecordingModule;
import expo.modules.healthconnect.HealthConnectPackage;
import expo.modules.honorpush.ExpoHonorpushModule;
import expo.modules.honorpush.ExpoHonorpushPackage;
import expo.modules.hwpush.ExpoHwpushModule;
import expo.modules.hwpush.ExpoHwpushPackage;
import expo.modules.mipush.ExpoMiPushPackage;
import expo.modules.mipush.ExpoMipushModule;
import expo.modules.oppopush.ExpoOppopushModule;
import expo.modules.oppopush.ExpoOppopushPackage;
import expo.modules.vpush.ExpoVpushModule;
import expo.modules.vpush.ExpoVpushPackage;
import expo.modules.stepcounter.StepCounterModule;
import com.fensarix.expo.widgetkit.ExpoWidgetKitModule;
import expo.modules.core.BasePackage;
import expo.modules.imageloader.ImageLoaderService;
import expo.modules.kotlin.edgeToEdge.EdgeToEdgePackage;
import expo.modules.kotlin.services.Service;
import expo.modules.linking.ExpoLinkingPackage;
import expo.modules.localization.LocalizationPackage;
import expo.modules.notifications.NotificationsPackage;
import expo.modules.notifications.badge.BadgeModule;
import expo.modules.notifications.notifications.background.ExpoBackgroundNotificationTasksModule;
import expo.modules.notifications.notifications.categories.ExpoNotificationCategoriesModule;
import expo.modules.notifications.notifications.channels.AndroidXNotificationsChannelsProvider;
import expo.modules.notifications.notifications.channels.NotificationChannelGroupManagerModule;
import expo.modules.notifications.notifications.channels.NotificationChannelManagerModule;
import expo.modules.notifications.notifications.emitting.NotificationsEmitter;
import expo.modules.notifications.notifications.handling.NotificationsHandler;
import expo.modules.notifications.notifications.presentation.ExpoNotificationPresentationModule;
import expo.modules.notifications.notifications.scheduling.NotificationScheduler;
import expo.modules.notifications.permissions.NotificationPermissionsModule;
import expo.modules.notifications.serverregistration.ServerRegistrationModule;
import expo.modules.notifications.tokens.PushTokenModule;
import expo.modules.notifications.topics.TopicSubscriptionModule;
import expo.modules.sharing.SharingPackage;
import expo.modules.statusbar.StatusBarPackage;
import expo.modules.systemui.SystemUIPackage;
import expo.modules.core.interfaces.Package;
import expo.modules.taskManager.TaskManagerModule;
import expo.modules.taskManager.TaskManagerPackage;
import expo.modules.webbrowser.WebBrowserPackage;


import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Registry of the packages, modules and services handed out through ModuleRegistryProvider. Both
 * collections are built once when the class loads, and every instance returns those same objects.
 */
public final class ExpoModulesPackageList implements ModulesProvider {
    /**
     * Each package is constructed exactly once, during class initialization. Any failure in a
     * constructor therefore surfaces as a class-initialization error, not at lookup time.
     */
    public static final List<Package> packageList = Arrays.asList(new Package[]{
            new ExpoHonorpushPackage(),
            new ExpoHwpushPackage(),
            new ExpoLinkingPackage(),
            new LocalizationPackage(),
            new ExpoMiPushPackage(),
            new ReactAdapterPackage(),
            new BasePackage(),
            new EdgeToEdgePackage(),
            new NotificationsPackage(),
            new ExpoOppopushPackage(),
            new SharingPackage(),
            new StatusBarPackage(),
            new SystemUIPackage(),
            new TaskManagerPackage(),
            new ExpoVpushPackage(),
            new WebBrowserPackage(),
            new HealthConnectPackage()
    });

    /**
     * Every key maps to a null value, so callers can only rely on the key set here. The map is
     * shared and static, so any change made through one caller is seen by all.
     */
    public static final Map<Class<? extends Module>, String> modulesMap = MapsKt.mapOf(new Pair[]{
            new Pair(ApplicationModule.class, null),
            new Pair(AssetModule.class, null),
            new Pair(AudioModule.class, null),
            new Pair(BackgroundFetchModule.class, null),
            new Pair(BackgroundTaskModule.class, null),
            new Pair(BatteryModule.class, null),
            new Pair(ClipboardModule.class, null),
            new Pair(ConstantsModule.class, null),
            new Pair(ContactsModule.class, null),
            new Pair(CryptoModule.class, null),
            new Pair(DeviceModule.class, null),
            new Pair(DocumentPickerModule.class, null),
            new Pair(FileSystemModule.class, null),
            new Pair(HapticsModule.class, null),
            new Pair(ImagePickerModule.class, null),
            new Pair(ImageManipulatorModule.class, null),
            new Pair(KeepAwakeModule.class, null),
            new Pair(LinearGradientModule.class, null),
            new Pair(ExpoLinkingModule.class, null),
            new Pair(LocalizationModule.class, null),
            new Pair(LocationModule.class, null),
            new Pair(MailComposerModule.class, null),
            new Pair(MediaLibraryModule.class, null),
            new Pair(NetworkModule.class, null),
            new Pair(BadgeModule.class, null),
            new Pair(ExpoBackgroundNotificationTasksModule.class, null),
            new Pair(ExpoNotificationCategoriesModule.class, null),
            new Pair(NotificationChannelGroupManagerModule.class, null),
            new Pair(NotificationChannelManagerModule.class, null),
            new Pair(NotificationsEmitter.class, null),
            new Pair(NotificationsHandler.class, null),
            new Pair(NotificationPermissionsModule.class, null),
            new Pair(ExpoNotificationPresentationModule.class, null),
            new Pair(NotificationScheduler.class, null),
            new Pair(ServerRegistrationModule.class, null),
            new Pair(PushTokenModule.class, null),
            new Pair(TopicSubscriptionModule.class, null),
            new Pair(AndroidXNotificationsChannelsProvider.class, null),
            new Pair(PrintModule.class, null),
            new Pair(ScreenOrientationModule.class, null),
            new Pair(SecureStoreModule.class, null),
            new Pair(SharingModule.class, null),
            new Pair(SMSModule.class, null),
            new Pair(SpeechModule.class, null),
            new Pair(SplashScreenModule.class, null),
            new Pair(SQLiteModule.class, null),
            new Pair(SystemUIModule.class, null),
            new Pair(TaskManagerModule.class, null),
            new Pair(VideoModule.class, null),
            new Pair(ExpoWidgetKitModule.class, null),
            new Pair(SwissArmyModule.class, null),
            new Pair(StepCounterModule.class, null),
            new Pair(ExpoForegroundServiceModule.class, null),
            new Pair(ExpoAppChannelModule.class, null),
            new Pair(ExpoFitnessRecordingModule.class, null),
            new Pair(ExpoAmapModule.class, null),
            new Pair(ExpoHwpushModule.class, null),
            new Pair(ExpoHonorpushModule.class, null),
            new Pair(ExpoMipushModule.class, null),
            new Pair(ExpoOppopushModule.class, null),
            new Pair(ExpoVpushModule.class, null)
    });

    /**
     * Returns the shared list itself rather than a copy.
     */
    public static final List<Package> getPackageList() {
        // Arrays.asList gives a fixed-size list backed by the array, so a caller may replace an
        // entry with set or replaceAll but add or remove throws UnsupportedOperationException. A
        // replaced entry stays in place for every later caller, because no copy is made here. The
        // order of the entries is the order of construction above, with ExpoHonorpushPackage first
        // and HealthConnectPackage last.
        return packageList;
    }

    /**
     * Builds a new two-element list on each call, unlike the module map, which is shared.
     */
    @Override
    public List<Class<? extends Service>> getServices() {
        // The two services are given as classes, not instances, in the order ConstantsService,
        // then ImageLoaderService. The list is fixed-size, so a caller that tries to append a
        // service gets UnsupportedOperationException. Adding or dropping a service means editing
        // this line.
        return Arrays.asList(ConstantsService.class, ImageLoaderService.class);
    }

    /**
     * Always the same static instance, whichever registry object is asked.
     */
    @Override
    public Map<Class<? extends Module>, String> getModulesMap() {
        // Kotlin's mapOf keeps insertion order, so iterating the map follows the order of the
        // pairs listed above. If a class were listed twice, only the later pair would remain.
        // Because every value is null, get returns null both for a listed module and for one that
        // is absent, for example SQLiteModule and an unlisted class alike, so membership has to be
        // tested with containsKey or keySet.
        return modulesMap;
    }
}
