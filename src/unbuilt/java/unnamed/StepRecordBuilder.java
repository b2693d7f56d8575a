/*
 * Builder setters for a StepRecord message. Each setter first calls ensureMutable, then writes the
 * count or record entry onto the held instance cast to StepRecord.
 */
package unnamed;

public final class StepRecordBuilder extends ProtoMessageBuilder {
    public StepRecordBuilder(ProtoMessage message) {
        super(message);
    }

    public final void setCount(int count) {
        ensureMutable();
        StepRecord.setCount((StepRecord) this.instance, count);
    }

    public final void setRecord(RecordEntry record) {
        ensureMutable();
        StepRecord.setRecord((StepRecord) this.instance, record);
    }
}
