/*
 * Finds emoji sequences in text and marks them with EmojiGlyphSpan objects, walking code points
 * through a ProcessorStateMachine built over the loaded metadata. process first removes glyph
 * spans that touch the range and widens the range to cover them, then scans it, adding a span
 * whenever the machine reports a complete sequence that is not excluded, unless reprocess is set.
 * Text implementing SequenceLock stays locked for the whole pass. updateEditorInfo reports the
 * metadata version to input methods, and initializeEmoji starts loading through the registry's
 * loader.
 */
package unnamed;

import android.os.BaseBundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.inputmethod.EditorInfo;

public final class EmojiSpanProcessor extends CompatHelper {

    /**
     * Supplies the metadata list and the exclusion test; process reads it once into a local so one
     * call sees a single value.
     */
    public volatile EmojiMatcher processor;

    /**
     * Holds the metadata table whose version updateEditorInfo reports.
     */
    public volatile Core metadata;

    /**
     * Returns the text itself when it is Spannable or nothing is added, or a new SpannableString
     * when spans must be added to text that is not Spannable.
     */
    public final CharSequence process(CharSequence text, int start, int end, boolean reprocess) {
        EmojiMatcher processor = this.processor;
        boolean lockable = text instanceof SequenceLock;
        if (lockable) {
            ((SequenceLock) text).lock();
        }
        CharSequence result;
        processing:
        {
            try {
                Spannable spannable;
                // Text that is not Spannable is copied now only if a glyph span starts within one
                // char of the range, since those spans must be removed; otherwise spannable stays
                // null and a copy is made only when the first span is added.
                if (!lockable && !(text instanceof Spannable)) {
                    if (text instanceof Spanned
                            && ((Spanned) text).nextSpanTransition(start - 1, end + 1, EmojiGlyphSpan.class) <= end) {
                        spannable = new SpannableString(text);
                    } else {
                        spannable = null;
                    }
                } else {
                    spannable = (Spannable) text;
                }
                if (spannable != null) {
                    // Example: range 5..8 with an old span at 3..6 removes the span and widens the
                    // range to 3..8, so the whole old sequence is scanned again. A span starting
                    // exactly at end is kept but still widens end.
                    EmojiGlyphSpan[] spans = spannable.getSpans(start, end, EmojiGlyphSpan.class);
                    if (spans != null && spans.length > 0) {
                        for (EmojiGlyphSpan span : spans) {
                            int spanStart = spannable.getSpanStart(span);
                            int spanEnd = spannable.getSpanEnd(span);
                            if (spanStart != end) {
                                spannable.removeSpan(span);
                            }
                            start = Math.min(spanStart, start);
                            end = Math.max(spanEnd, end);
                        }
                    }
                }
                // An empty range or a start past the text skips the scan and returns the text
                // unchanged.
                if (start != end && start < text.length()) {
                    ProcessorStateMachine processorSm =
                            new ProcessorStateMachine((MetadataNode) processor.settings.metadataList);
                    int codePoint = Character.codePointAt(text, start);
                    int addedCount = 0;
                    // result stays null until a Spannable exists, which marks that nothing has
                    // been copied yet.
                    result = spannable;
                    scan:
                    while (true) {
                        int emojiStart = start;
                        // addedCount limits how many spans one call can add.
                        while (start < end && addedCount < Integer.MAX_VALUE) {
                            // 1 restarts the candidate after its first code point, 2 extends it, 3 emits it
                            int action = processorSm.check(codePoint);
                            if (action == 1) {
                                // Character.charCount advances by two chars for a surrogate pair,
                                // so indices stay on code point boundaries.
                                emojiStart += Character.charCount(Character.codePointAt(text, emojiStart));
                                if (emojiStart < end) {
                                    codePoint = Character.codePointAt(text, emojiStart);
                                }
                                start = emojiStart;
                                continue;
                            }
                            if (action == 2) {
                                start += Character.charCount(codePoint);
                                if (start < end) {
                                    codePoint = Character.codePointAt(text, start);
                                }
                                continue;
                            }
                            if (action != 3) {
                                continue;
                            }
                            // An excluded sequence gets no span unless reprocess is set; continue
                            // scan starts the next candidate at the current position.
                            if (!reprocess && processor.isExcluded(text, emojiStart, start, processorSm.currentNode.metadata)) {
                                continue scan;
                            }
                            if (result == null) {
                                spannable = new SpannableString(text);
                                result = spannable;
                            }
                            GlyphMetadata glyph = processorSm.currentNode.metadata;
                            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at
                            // either edge is not covered by the span.
                            spannable.setSpan(new EmojiGlyphSpan(glyph), emojiStart, start, 33);
                            addedCount++;
                            continue scan;
                        }

                        // At the end of the range a sequence still pending in the machine gets a
                        // span if it is in state 2 with flush metadata and has more than one
                        // pending code point or forms a complete sequence.
                        if (processorSm.state == 2 && processorSm.flushNode.metadata != null
                                && (processorSm.pendingSize > 1 || processorSm.isSequenceComplete())
                                && addedCount < Integer.MAX_VALUE
                                && (reprocess || !processor.isExcluded(text, emojiStart, start, processorSm.flushNode.metadata))) {
                            if (result == null) {
                                spannable = new SpannableString(text);
                                result = spannable;
                            }
                            GlyphMetadata glyph = processorSm.flushNode.metadata;
                            spannable.setSpan(new EmojiGlyphSpan(glyph), emojiStart, start, 33);
                        }

                        // With no span added and nothing copied, the original text is returned.
                        if (result == null) {
                            result = text;
                        }
                        break processing;
                    }
                }
                return text;
            } finally {
                // The unlock runs in finally, so the lock is released on the early return and when
                // the scan throws.
                if (lockable) {
                    ((SequenceLock) text).unlock();
                }
            }
        }

        return result;
    }

    public final void updateEditorInfo(EditorInfo outAttrs) {
        BaseBundle extras = outAttrs.extras;
        // The metadata version is field 4 of the metadata table, 0 when absent.
        FlatTable metadataList = (MetadataTable) this.metadata.data;
        int offset = metadataList.fieldOffset(4);
        extras.putInt("android.support.text.emoji.emojiCompat_metadataVersion",
                offset != 0 ? metadataList.buffer.getInt(offset + metadataList.position) : 0);
        BaseBundle bundle = outAttrs.extras;
        bundle.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
    }

    /**
     * Any Throwable from starting the load goes to the registry's onInitFailed instead of
     * propagating.
     */
    public final void initializeEmoji() {
        try {
            EmojiInitCallback callback = new EmojiInitCallback(this);
            ((EmojiRegistry) this.registry).loader.load(callback);
        } catch (Throwable throwable) {
            ((EmojiRegistry) this.registry).onInitFailed(throwable);
        }
    }

    public EmojiSpanProcessor(int kind, Object registry) {
        super(kind, registry);
    }
}
