/*
 * Value object holding a gg2 output payload, with equality and hashing based on that payload and
 * on the exact class.
 */
package unnamed;

public final class FailureResult extends jt6 {
    public final gg2 outputData;

    public FailureResult() {
        // Defaults the payload to gg2.b.
        this(gg2.b);
    }

    public FailureResult(gg2 outputData) {
        this.outputData = outputData;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || FailureResult.class != o.getClass()) {
            return false;
        }
        FailureResult failureResult = (FailureResult) o;
        return this.outputData.equals(failureResult.outputData);
    }

    @Override
    public final int hashCode() {
        // Adds the payload hash to the class name hash times 31, so results with equal payloads
        // hash alike.
        return this.outputData.hashCode() + (FailureResult.class.getName().hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Failure {mOutputData=" + this.outputData + '}';
    }
}
