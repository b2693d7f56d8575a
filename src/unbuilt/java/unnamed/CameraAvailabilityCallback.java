/*
 * Tracks whether one camera, chosen by its id, is free, and asks the controller to open it again
 * when that camera comes back while the controller is in state 4.
 */
package unnamed;

import android.hardware.camera2.CameraManager;

public final class CameraAvailabilityCallback extends CameraManager.AvailabilityCallback {
    public final CameraController controller;
    public final String cameraId;
    public boolean available;

    public CameraAvailabilityCallback(CameraController controller, String cameraId) {
        this.controller = controller;
        this.cameraId = cameraId;
        // The camera counts as available until the manager reports otherwise.
        this.available = true;
    }

    @Override
    public final void onCameraAvailable(String cameraId) {
        // The manager calls back for every camera id, so events for other ids are ignored.
        if (this.cameraId.equals(cameraId)) {
            this.available = true;
            if (this.controller.state == 4) {
                // Other controller states leave the camera closed.
                this.controller.openCamera(false);
            }
        }
    }

    @Override
    public final void onCameraUnavailable(String cameraId) {
        if (this.cameraId.equals(cameraId)) {
            this.available = false;
        }
    }
}
