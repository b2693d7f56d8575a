/*
 * Value holder that pairs a URI string with image picker options and is Serializable so it can be
 * passed as one object. Equality needs an equal uri and the very same options instance, and
 * hashCode mixes both fields.
 */
package unnamed;

import expo.modules.imagepicker.ImagePickerOptions;

import java.io.Serializable;

public final class CameraContractOptions implements Serializable {
    public final String uri;
    public final ImagePickerOptions options;

    public CameraContractOptions(String uri, ImagePickerOptions options) {
        this.uri = uri;
        this.options = options;
    }

    public boolean equals(Object obj) {
        boolean equal = true;
        if (this != obj) {
            if ((obj instanceof CameraContractOptions)) {
                CameraContractOptions cameraContractOptions = (CameraContractOptions) obj;
                // options is compared with != (by reference), so two holders with equal but
                // distinct options objects are unequal; a null uri throws here.
                if (!uri.equals(cameraContractOptions.uri) || options != cameraContractOptions.options) {
                    equal = false;
                }
            } else {
                equal = false;
            }
        }
        return equal;
    }

    public int hashCode() {
        // Worked example: a uri hash of 10 and an options hash of 5 give 5 + 10 * 31 = 315.
        return options.hashCode() + (uri.hashCode() * 31);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("CameraContractOptions(uri=");
        sb.append(uri);
        sb.append(", options=");
        sb.append(options);
        sb.append(')');
        return sb.toString();
    }

}
