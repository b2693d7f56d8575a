/*
 * Immutable pair of a frequency and an envelope whose waveform is fixed at Waveform.SINE; equals
 * compares only the two fields, while hashCode and toString also fold in the constant waveform.
 */
package unnamed;

public final class OscillatorConfig {

    public final Frequency frequency;

    public final Envelope envelope;

    public OscillatorConfig(final Frequency frequency, final Envelope envelope) {
        super();
        this.frequency = frequency;
        this.envelope = envelope;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OscillatorConfig)) {
            return false;
        }
        final OscillatorConfig config = (OscillatorConfig) other;
        if (!this.frequency.equals(config.frequency)) {
            return false;
        }
        return this.envelope.equals(config.envelope);
    }

    @Override
    public final int hashCode() {
        final int frequencyHash = this.frequency.hashCode() * 31;
        final int envelopeHash = (this.envelope.hashCode() + frequencyHash) * 31;
        // The SINE term adds the same amount to every hash, so it never changes which configs
        // collide.
        return Waveform.SINE.hashCode() + envelopeHash;
    }

    @Override
    public final String toString() {
        return "OscillatorConfig(frequency=" + this.frequency + ", envelope=" + this.envelope + ", waveform=" + Waveform.SINE + ")";
    }
}
