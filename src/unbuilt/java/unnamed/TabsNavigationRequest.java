/*
 * Value object for a tab selection request: the selected screen key, an int provenance and an
 * action origin. equals and hashCode use all three fields, and toString names the type
 * TabsNavigationStateUpdateRequest.
 */
package unnamed;

public final class TabsNavigationRequest {
    public final String selectedScreenKey;
    public final int baseProvenance;
    public final prb actionOrigin;

    public TabsNavigationRequest(String selectedScreenKey, int baseProvenance, prb actionOrigin) {
        this.selectedScreenKey = selectedScreenKey;
        this.baseProvenance = baseProvenance;
        this.actionOrigin = actionOrigin;
    }

    @Override
    public final boolean equals(Object obj) {
        TabsNavigationRequest other;
        int i = baseProvenance;
        boolean flag;
        if (this != obj) {
            // The key is compared with equals and the provenance by value, but actionOrigin by
            // reference, so equal requests need the same origin instance.
            if (obj instanceof TabsNavigationRequest && selectedScreenKey.equals((other = (TabsNavigationRequest) obj).selectedScreenKey) && Integer.valueOf(other.baseProvenance).equals(Integer.valueOf(i)) && other.actionOrigin == actionOrigin) {
                return true;
            }
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public final int hashCode() {
        int i = selectedScreenKey.hashCode();
        int j = baseProvenance;
        // Mixes the key hash times 31 with the provenance through FloatMath.mixHash, then adds the
        // origin's hash; a null key or origin throws NullPointerException here and in equals.
        int k = FloatMath.mixHash(j, i * 31, 31);
        prb origin = actionOrigin;
        return origin.hashCode() + k;
    }

    @Override
    public final String toString() {
        String s = selectedScreenKey;
        int i = baseProvenance;
        Object obj;
        prb origin = actionOrigin;
        obj = (new StringBuilder("TabsNavigationStateUpdateRequest(selectedScreenKey=")).append(s).append(", baseProvenance=").append(i).append(", actionOrigin=").append(origin).append(")");
        return ((StringBuilder) (obj)).toString();
    }
}
