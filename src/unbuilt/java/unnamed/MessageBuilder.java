/*
 * Builder for two lite message types, chosen by mode: mode 0 builds SummaryMessage and every other
 * mode builds DetailMessage. Both types use the same int (index) and the same list, and bitField
 * records whether the value is set and whether the list is a mutable copy owned by the builder;
 * the two modes swap which bit means which. Merging copies the list only when both sides hold
 * items, and building freezes the list as unmodifiable so the built message and the builder can
 * share it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageBuilder extends AbstractMessageBuilder implements MessageLiteBuilder {
    public final int mode;
    public int bitField;
    public int index;
    public List list;

    public MessageBuilder(int mode) {
        this.mode = mode;
    }

    /**
     * Creates a detail-mode builder with an empty list and index -1. A summary builder made in
     * clone keeps the default index of 0 instead.
     */
    public static MessageBuilder create() {
        MessageBuilder b = new MessageBuilder(1);
        b.list = Collections.emptyList();
        b.index = -1;
        return b;
    }

    @Override
    public final LiteMessage build() {
        switch (mode) {
            case 0: {
                // build throws when isInitialized is false, whereas buildPartial returns the
                // message without that check.
                SummaryMessage summary = buildPartial();
                if (summary.isInitialized()) return summary;
                throw new UninitializedException();
            }
            default: {
                DetailMessage detail = buildPartialDetail();
                if (detail.isInitialized()) return detail;
                throw new UninitializedException();
            }
        }
    }

    @Override
    public final Object clone() {
        switch (mode) {
            case 0: {
                // Copies through a built message: buildPartial freezes this builder's list, and
                // the new builder then shares that frozen list until it next adds items.
                MessageBuilder b = new MessageBuilder(0);
                b.list = Collections.emptyList();
                b.mergeFromSummary(buildPartial());
                return b;
            }
            default: {
                MessageBuilder b = create();
                b.mergeFromDetail(buildPartialDetail());
                return b;
            }
        }
    }

    @Override
    public final AbstractMessageBuilder mergeFrom(CodedInput input, ExtensionLookup extensionRegistry) throws InvalidMessageException {
        switch (mode) {
            case 0: {
                SummaryMessage parsed = null;
                try {
                    parsed = (SummaryMessage) SummaryMessage.PARSER.parsePartial(input, extensionRegistry);
                } catch (InvalidMessageException e) {
                    // On a parse error the partly read message is kept, so the finally block still
                    // merges what was read before the exception is rethrown.
                    parsed = (SummaryMessage) e.unfinishedMessage;
                    throw e;
                } finally {
                    if (parsed != null) {
                        mergeFromSummary(parsed);
                    }
                }
                return this;
            }
            default: {
                DetailMessage parsed = null;
                try {
                    parsed = new DetailMessage(input, extensionRegistry);
                } catch (InvalidMessageException e) {
                    parsed = (DetailMessage) e.unfinishedMessage;
                    throw e;
                } finally {
                    if (parsed != null) {
                        mergeFromDetail(parsed);
                    }
                }
                return this;
            }
        }
    }

    @Override
    public final AbstractMessageBuilder mergeFrom(GeneratedLiteMessage other) {
        switch (mode) {
            case 0:
                mergeFromSummary((SummaryMessage) other);
                return this;
            default:
                mergeFromDetail((DetailMessage) other);
                return this;
        }
    }

    public SummaryMessage buildPartial() {
        SummaryMessage result = new SummaryMessage(this);
        int bit = this.bitField;
        int from = 1;
        // Only the has-value bit goes into the message: 1 when bit 1 is set, otherwise 0.
        if ((bit & 1) != 1) from = 0;
        result.value = this.index;
        // Bit 2 marks a mutable list owned by the builder. Freezing the list and clearing the bit
        // makes the next merge copy it again before adding, so the built message does not change.
        // Example: bitField 3 becomes 1.
        if ((bit & 2) == 2) {
            this.list = Collections.unmodifiableList(this.list);
            this.bitField = this.bitField & -3;
        }
        result.items = this.list;
        result.bitField = from;
        return result;
    }

    public DetailMessage buildPartialDetail() {
        DetailMessage result = new DetailMessage(this);
        int bit = this.bitField;
        // In detail mode bit 1 marks the owned list and bit 2 the set value, the reverse of the
        // summary layout.
        if ((bit & 1) == 1) {
            this.list = Collections.unmodifiableList(this.list);
            this.bitField = this.bitField & -2;
        }
        result.items = this.list;
        // Example: with bitField 3, the list is frozen, bitField becomes 2, and the message gets
        // bitField 1 because bit 2 was set.
        int from = (bit & 2) == 2 ? 1 : 0;
        result.value = this.index;
        result.bitField = from;
        return result;
    }

    public void mergeFromSummary(SummaryMessage other) {
        // Merging the shared default instance would change nothing, so the method returns early.
        if (other == SummaryMessage.DEFAULT_INSTANCE) return;
        if ((other.bitField & 1) == 1) {
            int v = other.value;
            this.bitField = this.bitField | 1;
            this.index = v;
        }
        if (!other.items.isEmpty()) {
            // An empty builder list takes over the other message's list without copying it, and
            // clears the owned bit because that list must not be changed in place.
            if (this.list.isEmpty()) {
                this.list = other.items;
                this.bitField = this.bitField & -3;
            } else {
                // Copy on write: a borrowed or frozen list is copied into an ArrayList once, and
                // bit 2 then records ownership so later merges add in place.
                if ((this.bitField & 2) != 2) {
                    this.list = new ArrayList(this.list);
                    this.bitField = this.bitField | 2;
                }
                this.list.addAll(other.items);
            }
        }
        // The other message's unknown fields are appended to this builder's.
        this.unknownFields = this.unknownFields.concat(other.unknownFields);
    }

    public void mergeFromDetail(DetailMessage other) {
        if (other == DetailMessage.DEFAULT_INSTANCE) return;
        if (!other.items.isEmpty()) {
            if (this.list.isEmpty()) {
                this.list = other.items;
                this.bitField = this.bitField & -2;
            } else {
                if ((this.bitField & 1) != 1) {
                    this.list = new ArrayList(this.list);
                    this.bitField = this.bitField | 1;
                }
                this.list.addAll(other.items);
            }
        }
        // The value is merged after the list here, and it sets bit 2 rather than bit 1.
        if ((other.bitField & 1) == 1) {
            int v = other.value;
            this.bitField = this.bitField | 2;
            this.index = v;
        }
        this.unknownFields = this.unknownFields.concat(other.unknownFields);
    }
}
