package unnamed;

import expo.modules.adapters.react.ReactAdapterPackage;
import expo.modules.backgroundtask.BackgroundTaskModule;
import expo.modules.battery.BatteryModule;
import expo.modules.constants.ConstantsService;
import expo.modules.core.BasePackage;
import expo.modules.devlauncher.DevLauncherPackage;
import expo.modules.devmenu.DevMenuPackage;
import expo.modules.healthconnect.HealthConnectPackage;
import expo.modules.honorpush.ExpoHonorpushPackage;
import expo.modules.hwpush.ExpoHwpushPackage;
import expo.modules.imageloader.ImageLoaderService;
import expo.modules.kotlin.edgeToEdge.EdgeToEdgePackage;
import expo.modules.kotlin.services.Service;
import expo.modules.linking.ExpoLinkingPackage;
import expo.modules.localization.LocalizationPackage;
import expo.modules.logbox.ExpoLogBoxPackage;
import expo.modules.mipush.ExpoMiPushPackage;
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
import expo.modules.oppopush.ExpoOppopushPackage;
import expo.modules.sharing.SharingPackage;
import expo.modules.statusbar.StatusBarPackage;
import expo.modules.systemui.SystemUIPackage;
import expo.modules.taskmanager.TaskManagerModule;
import expo.modules.taskmanager.TaskManagerPackage;
import expo.modules.vpush.ExpoVpushPackage;
import expo.modules.webbrowser.WebBrowserPackage;

import io.sentry.react.expo.SentryExpoPackage;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * Registry of the packages, modules and services handed out through ModuleRegistryProvider. Both
 * collections are built once when the class loads, and every instance returns those same objects.
 */
public final class ExpoPackageRegistry implements ModuleRegistryProvider {
    public static final ExpoPackageRegistryCompanion Companion = new ExpoPackageRegistryCompanion();

    /**
     * Each package is constructed exactly once, during class initialization. Any failure in a
     * constructor therefore surfaces as a class-initialization error, not at lookup time.
     */
    public static final List<ModulePackage> packageList = ListUtils.listOf(new ModulePackage[]{
            new ExpoLogBoxPackage(),
            new SentryExpoPackage(),
            new DevLauncherPackage(),
            new DevMenuPackage(),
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
    public static final Map<Class<? extends ModuleBase>, String> modulesMap = MapUtils.mapOf(new Pair[]{
            new Pair(ApplicationModule.class, null),
            new Pair(AssetModule.class, null),
            new Pair(AudioModule.class, null),
            new Pair(LocationModule2.class, null),
            new Pair(AudioPlayerModule.class, null),
            new Pair(AuthSessionModule.class, null),
            new Pair(BackgroundFetchModule.class, null),
            new Pair(BackgroundTaskModule.class, null),
            new Pair(BatteryModule.class, null),
            new Pair(BlurModule.class, null),
            new Pair(CameraModule.class, null),
            new Pair(ClipboardModule.class, null),
            new Pair(ConstantsModule.class, null),
            new Pair(ContactsModule.class, null),
            new Pair(CryptoModule.class, null),
            new Pair(EventEmitter.class, null),
            new Pair(DeviceModule.class, null),
            new Pair(DevLauncherModule.class, null),
            new Pair(DevMenuModule.class, null),
            new Pair(DocumentPickerModule.class, null),
            new Pair(FileSystemModule.class, null),
            new Pair(PushNotificationModule.class, null),
            new Pair(PushModule.class, null),
            new Pair(HapticsModule.class, null),
            new Pair(ImageModule.class, null),
            new Pair(ImagePickerModule.class, null),
            new Pair(ImageCropOwner.class, null),
            new Pair(ImageManipulatorModule.class, null),
            new Pair(KeepAwakeModule.class, null),
            new Pair(LinearGradientModule.class, null),
            new Pair(LinkingModule.class, null),
            new Pair(LocalizationModule.class, null),
            new Pair(LocationModule.class, null),
            new Pair(MailComposerModule.class, null),
            new Pair(MediaLibraryModule.class, null),
            new Pair(MediaPlayerModule.class, null),
            new Pair(ExpoMipushModule.class, null),
            new Pair(NetworkModule.class, null),
            new Pair(NotificationsModule.class, null),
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
            new Pair(OppopushModule.class, null),
            new Pair(PrintModule.class, null),
            new Pair(ScreenOrientationModule.class, null),
            new Pair(SecureStoreModule.class, null),
            new Pair(SensorsModule.class, null),
            new Pair(SharingModule.class, null),
            new Pair(SmsModule.class, null),
            new Pair(SpeechModule.class, null),
            new Pair(SplashScreenModule.class, null),
            new Pair(SqliteModule.class, null),
            new Pair(StatusBarModule.class, null),
            new Pair(StoreReviewModule.class, null),
            new Pair(SystemUiModule.class, null),
            new Pair(SymbolsModule.class, null),
            new Pair(TaskQueueModule.class, null),
            new Pair(TaskManagerModule.class, null),
            new Pair(UpdatesModule.class, null),
            new Pair(PushNotificationsModule.class, null),
            new Pair(VideoModule.class, null),
            new Pair(WidgetKitModule.class, null),
            new Pair(WebViewModule.class, null),
            new Pair(StepCounterModule.class, null),
            new Pair(WorkletsModule.class, null)
    });

    /**
     * Static route to the same map that getModulesMap returns. It needs no instance.
     */
    public static final Map access$getModulesMap$cp() {
        return modulesMap;
    }

    /**
     * Returns the shared list itself rather than a copy.
     */
    public static final List<ModulePackage> getPackageList() {
        return packageList;
    }

    /**
     * Builds a new two-element list on each call, unlike the module map, which is shared.
     */
    @Override
    public List<Class<? extends Service>> getServices() {
        return ListUtils.listOf(new Class[]{ConstantsService.class, ImageLoaderService.class});
    }

    /**
     * Always the same static instance, whichever registry object is asked.
     */
    @Override
    public Map<Class<? extends ModuleBase>, String> getModulesMap() {
        return modulesMap;
    }
}
