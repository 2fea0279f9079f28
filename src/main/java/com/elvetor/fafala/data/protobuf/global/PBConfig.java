/*
 * Defines an immutable protobuf message, built on the Wire runtime, that groups many nested
 * configuration messages, one int32 updateTime and two repeated lists, each bound to its own field
 * tag. Instances come either from the nested Builder or from ProtoAdapter_PBConfig.decode, which
 * reads tags from a ProtoReader into a Builder and then calls build(). build() hands every value
 * to the full constructor, which freezes the two lists. encode and encodedSize walk the same
 * fields in ascending tag order and must agree exactly, while redact works on a copy made through
 * newBuilder. Tags the adapter has no case for are carried as unknownFields, so a decode followed
 * by an encode keeps them.
 */
package com.elvetor.fafala.data.protobuf.global;

import com.elvetor.fafala.data.protobuf.share.PBShareConfig;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class PBConfig extends Message<PBConfig, PBConfig.Builder> {
    /**
     * Single codec for this type, passed to Message by both constructors and used by any enclosing
     * message that embeds a PBConfig; static initialization sets it before any instance can be
     * constructed.
     */
    public static final ProtoAdapter<PBConfig> ADAPTER = new ProtoAdapter_PBConfig();

    private static final long serialVersionUID = 0L;

    /**
     * Declared default for tag 8; nothing in this class puts it in place of a null updateTime, so
     * readers of updateTime still see null when the field was absent on the wire.
     */
    public static final Integer DEFAULT_UPDATETIME = 0;

    /**
     * Tag 1, repeated: each occurrence on the wire adds one element. The rest of this class treats
     * the list as non-null, because equals, hashCode and toString call it directly, but it may be
     * empty.
     */
    @WireField(
            tag = 1,
            adapter = "com.elvetor.fafala.data.protobuf.global.PBWeChatAccount#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<PBWeChatAccount> weChatShareAccount;

    /**
     * Tag 2, a singular embedded message. Null means absent: encode, encodedSize and toString skip
     * it, and hashCode counts it as 0.
     */
    @WireField(
            tag = 2,
            adapter = "com.elvetor.fafala.data.protobuf.global.PBWeChatAccount#ADAPTER"
    )
    public final PBWeChatAccount weChatAuthAccount;

    @WireField(
            tag = 3,
            adapter = "com.elvetor.fafala.data.protobuf.global.PBBrowserShareConfig#ADAPTER"
    )
    public final PBBrowserShareConfig browserShareConfig;

    @WireField(
            tag = 4,
            adapter = "com.elvetor.fafala.data.protobuf.global.PBViewConfig#ADAPTER"
    )
    public final PBViewConfig viewConfig;

    /**
     * Tag 6. Tag numbers 5 and 16 have no field in this class, so values that arrive under them
     * are kept only as unknown fields.
     */
    @WireField(
            tag = 6,
            adapter = "com.elvetor.fafala.data.protobuf.global.PBAndroidSharePlugConfig#ADAPTER"
    )
    public final PBAndroidSharePlugConfig androidSharePlugConfig;

    @WireField(
            tag = 7,
            adapter = "com.elvetor.fafala.data.protobuf.global.PBAdConfig#ADAPTER"
    )
    public final PBAdConfig adConfig;

    /**
     * Tag 8, encoded as a protobuf int32 varint. For example, 300 takes a one-byte key (8 << 3 =
     * 64) plus two varint bytes, three bytes in all. A negative value is sign-extended and takes
     * ten varint bytes.
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer updateTime;

    @WireField(
            tag = 9,
            adapter = "com.elvetor.fafala.data.protobuf.global.PBSignConfig#ADAPTER"
    )
    public final PBSignConfig signConfig;

    @WireField(
            tag = 10,
            adapter = "com.elvetor.fafala.data.protobuf.global.PBFollowerConfig#ADAPTER"
    )
    public final PBFollowerConfig followerConfig;

    @WireField(
            tag = 11,
            adapter = "com.elvetor.fafala.data.protobuf.global.PBReadingConfig#ADAPTER"
    )
    public final PBReadingConfig readingConfig;

    @WireField(
            tag = 12,
            adapter = "com.elvetor.fafala.data.protobuf.global.PBParseArticleConfig#ADAPTER"
    )
    public final PBParseArticleConfig parseArticleConfig;

    @WireField(
            tag = 13,
            adapter = "com.elvetor.fafala.data.protobuf.global.PBUserConfig#ADAPTER"
    )
    public final PBUserConfig userConfig;

    @WireField(
            tag = 14,
            adapter = "com.elvetor.fafala.data.protobuf.global.PBInviteConfig#ADAPTER"
    )
    public final PBInviteConfig inviteConfig;

    /**
     * Tag 15 uses the adapter from the share package; it is the only nested type here that comes
     * from outside this package.
     */
    @WireField(
            tag = 15,
            adapter = "com.elvetor.fafala.data.protobuf.share.PBShareConfig#ADAPTER"
    )
    public final PBShareConfig shareConfig;

    /**
     * Tag 17, repeated like tag 1 and handled the same way in every method below.
     */
    @WireField(
            tag = 17,
            adapter = "com.elvetor.fafala.data.protobuf.global.PBEntry#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<PBEntry> entries;

    /**
     * Convenience constructor for a message with no unknown fields; it delegates to the full
     * constructor with an empty ByteString.
     */
    public PBConfig(List<PBWeChatAccount> weChatShareAccount, PBWeChatAccount weChatAuthAccount, PBBrowserShareConfig browserShareConfig, PBViewConfig viewConfig, PBAndroidSharePlugConfig androidSharePlugConfig, PBAdConfig adConfig, Integer updateTime, PBSignConfig signConfig, PBFollowerConfig followerConfig, PBReadingConfig readingConfig, PBParseArticleConfig parseArticleConfig, PBUserConfig userConfig, PBInviteConfig inviteConfig, PBShareConfig shareConfig, List<PBEntry> entries) {
        this(weChatShareAccount, weChatAuthAccount, browserShareConfig, viewConfig, androidSharePlugConfig, adConfig, updateTime, signConfig, followerConfig, readingConfig, parseArticleConfig, userConfig, inviteConfig, shareConfig, entries, ByteString.EMPTY);
    }

    /**
     * Full constructor used by Builder.build(). Both lists are copied into immutable lists, so
     * later edits to the caller's or the builder's list cannot change this message. Nested
     * messages and updateTime are stored as given.
     */
    public PBConfig(List<PBWeChatAccount> weChatShareAccount, PBWeChatAccount weChatAuthAccount, PBBrowserShareConfig browserShareConfig, PBViewConfig viewConfig, PBAndroidSharePlugConfig androidSharePlugConfig, PBAdConfig adConfig, Integer updateTime, PBSignConfig signConfig, PBFollowerConfig followerConfig, PBReadingConfig readingConfig, PBParseArticleConfig parseArticleConfig, PBUserConfig userConfig, PBInviteConfig inviteConfig, PBShareConfig shareConfig, List<PBEntry> entries, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.weChatShareAccount = Internal.immutableCopyOf("weChatShareAccount", weChatShareAccount);
        this.weChatAuthAccount = weChatAuthAccount;
        this.browserShareConfig = browserShareConfig;
        this.viewConfig = viewConfig;
        this.androidSharePlugConfig = androidSharePlugConfig;
        this.adConfig = adConfig;
        this.updateTime = updateTime;
        this.signConfig = signConfig;
        this.followerConfig = followerConfig;
        this.readingConfig = readingConfig;
        this.parseArticleConfig = parseArticleConfig;
        this.userConfig = userConfig;
        this.inviteConfig = inviteConfig;
        this.shareConfig = shareConfig;
        this.entries = Internal.immutableCopyOf("entries", entries);
    }

    /**
     * Returns a Builder preloaded with this message's values; redact uses this path, as do callers
     * who want a modified copy. The lists become fresh mutable copies, so adding to the builder
     * leaves this message untouched.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.weChatShareAccount = Internal.copyOf("weChatShareAccount", weChatShareAccount);
        builder.weChatAuthAccount = weChatAuthAccount;
        builder.browserShareConfig = browserShareConfig;
        builder.viewConfig = viewConfig;
        builder.androidSharePlugConfig = androidSharePlugConfig;
        builder.adConfig = adConfig;
        builder.updateTime = updateTime;
        builder.signConfig = signConfig;
        builder.followerConfig = followerConfig;
        builder.readingConfig = readingConfig;
        builder.parseArticleConfig = parseArticleConfig;
        builder.userConfig = userConfig;
        builder.inviteConfig = inviteConfig;
        builder.shareConfig = shareConfig;
        builder.entries = Internal.copyOf("entries", entries);
        // Unknown fields are carried over as well, so a message rebuilt from this builder encodes
        // the same extra bytes.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // The identity check skips walking every field when a message is compared with itself.
        if (other == this) return true;
        // instanceof also rejects null.
        if (!(other instanceof PBConfig)) return false;
        PBConfig o = (PBConfig) other;
        // Unknown fields are compared first, so two messages with the same known fields are
        // unequal when only one carries an unrecognised tag. Lists compare element by element in
        // order, and Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && weChatShareAccount.equals(o.weChatShareAccount)
                && Internal.equals(weChatAuthAccount, o.weChatAuthAccount)
                && Internal.equals(browserShareConfig, o.browserShareConfig)
                && Internal.equals(viewConfig, o.viewConfig)
                && Internal.equals(androidSharePlugConfig, o.androidSharePlugConfig)
                && Internal.equals(adConfig, o.adConfig)
                && Internal.equals(updateTime, o.updateTime)
                && Internal.equals(signConfig, o.signConfig)
                && Internal.equals(followerConfig, o.followerConfig)
                && Internal.equals(readingConfig, o.readingConfig)
                && Internal.equals(parseArticleConfig, o.parseArticleConfig)
                && Internal.equals(userConfig, o.userConfig)
                && Internal.equals(inviteConfig, o.inviteConfig)
                && Internal.equals(shareConfig, o.shareConfig)
                && entries.equals(o.entries);
    }

    /**
     * Lazily computes the hash and caches it in the inherited hashCode field, with 0 meaning not
     * yet computed. A message whose hash really comes out as 0 is just recomputed on each call,
     * which stays correct because the declared fields are final.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 before adding the next field, so field order matters. For
            // an empty weChatShareAccount, whose list hash is 1 by the List contract, result
            // becomes h * 37 + 1, where h is the unknown-fields hash.
            result = result * 37 + weChatShareAccount.hashCode();
            // An absent singular field adds 0, so a null field and a field whose own hash is 0 mix
            // in the same way.
            result = result * 37 + (weChatAuthAccount != null ? weChatAuthAccount.hashCode() : 0);
            result = result * 37 + (browserShareConfig != null ? browserShareConfig.hashCode() : 0);
            result = result * 37 + (viewConfig != null ? viewConfig.hashCode() : 0);
            result = result * 37 + (androidSharePlugConfig != null ? androidSharePlugConfig.hashCode() : 0);
            result = result * 37 + (adConfig != null ? adConfig.hashCode() : 0);
            result = result * 37 + (updateTime != null ? updateTime.hashCode() : 0);
            result = result * 37 + (signConfig != null ? signConfig.hashCode() : 0);
            result = result * 37 + (followerConfig != null ? followerConfig.hashCode() : 0);
            result = result * 37 + (readingConfig != null ? readingConfig.hashCode() : 0);
            result = result * 37 + (parseArticleConfig != null ? parseArticleConfig.hashCode() : 0);
            result = result * 37 + (userConfig != null ? userConfig.hashCode() : 0);
            result = result * 37 + (inviteConfig != null ? inviteConfig.hashCode() : 0);
            result = result * 37 + (shareConfig != null ? shareConfig.hashCode() : 0);
            result = result * 37 + entries.hashCode();
            // The cached value is reused until the object is discarded.
            hashCode = result;
        }
        return result;
    }

    /**
     * Builds a readable form that lists only the fields present. Each part is prefixed with a
     * comma and a space, and the first two characters are replaced at the end.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // A list prints only when non-empty, matching how absent singular fields are skipped.
        if (!weChatShareAccount.isEmpty()) builder.append(", weChatShareAccount=").append(weChatShareAccount);
        if (weChatAuthAccount != null) builder.append(", weChatAuthAccount=").append(weChatAuthAccount);
        if (browserShareConfig != null) builder.append(", browserShareConfig=").append(browserShareConfig);
        if (viewConfig != null) builder.append(", viewConfig=").append(viewConfig);
        if (androidSharePlugConfig != null) builder.append(", androidSharePlugConfig=").append(androidSharePlugConfig);
        if (adConfig != null) builder.append(", adConfig=").append(adConfig);
        if (updateTime != null) builder.append(", updateTime=").append(updateTime);
        if (signConfig != null) builder.append(", signConfig=").append(signConfig);
        if (followerConfig != null) builder.append(", followerConfig=").append(followerConfig);
        if (readingConfig != null) builder.append(", readingConfig=").append(readingConfig);
        if (parseArticleConfig != null) builder.append(", parseArticleConfig=").append(parseArticleConfig);
        if (userConfig != null) builder.append(", userConfig=").append(userConfig);
        if (inviteConfig != null) builder.append(", inviteConfig=").append(inviteConfig);
        if (shareConfig != null) builder.append(", shareConfig=").append(shareConfig);
        if (!entries.isEmpty()) builder.append(", entries=").append(entries);
        // With only updateTime 5 set, the buffer holds ", updateTime=5", and replacing characters
        // 0 to 2 gives "PBConfig{updateTime=5}". With nothing set the buffer is empty,
        // StringBuilder.replace clamps the end to length 0, and the result is "PBConfig{}".
        return builder.replace(0, 2, "PBConfig{").append('}').toString();
    }

    /**
     * Codec for PBConfig. It declares LENGTH_DELIMITED encoding, so an embedded PBConfig is
     * written as a length prefix followed by its bytes.
     */
    private static final class ProtoAdapter_PBConfig extends ProtoAdapter<PBConfig> {
        ProtoAdapter_PBConfig() {
            super(FieldEncoding.LENGTH_DELIMITED, PBConfig.class);
        }

        /**
         * Returns the exact byte count that encode will write, field keys included. Wire relies on
         * it for the length prefix when a PBConfig is nested, so any change to the fields written
         * in encode must be mirrored here.
         */
        @Override
        public int encodedSize(PBConfig value) {
            // A repeated adapter sums each element's tagged size and gives 0 for an empty list.
            // Unknown fields are added at their raw size because they are stored already encoded,
            // keys included.
            return PBWeChatAccount.ADAPTER.asRepeated().encodedSizeWithTag(1, value.weChatShareAccount)
                    + (value.weChatAuthAccount != null ? PBWeChatAccount.ADAPTER.encodedSizeWithTag(2, value.weChatAuthAccount) : 0)
                    + (value.browserShareConfig != null ? PBBrowserShareConfig.ADAPTER.encodedSizeWithTag(3, value.browserShareConfig) : 0)
                    + (value.viewConfig != null ? PBViewConfig.ADAPTER.encodedSizeWithTag(4, value.viewConfig) : 0)
                    + (value.androidSharePlugConfig != null ? PBAndroidSharePlugConfig.ADAPTER.encodedSizeWithTag(6, value.androidSharePlugConfig) : 0)
                    + (value.adConfig != null ? PBAdConfig.ADAPTER.encodedSizeWithTag(7, value.adConfig) : 0)
                    + (value.updateTime != null ? ProtoAdapter.INT32.encodedSizeWithTag(8, value.updateTime) : 0)
                    + (value.signConfig != null ? PBSignConfig.ADAPTER.encodedSizeWithTag(9, value.signConfig) : 0)
                    + (value.followerConfig != null ? PBFollowerConfig.ADAPTER.encodedSizeWithTag(10, value.followerConfig) : 0)
                    + (value.readingConfig != null ? PBReadingConfig.ADAPTER.encodedSizeWithTag(11, value.readingConfig) : 0)
                    + (value.parseArticleConfig != null ? PBParseArticleConfig.ADAPTER.encodedSizeWithTag(12, value.parseArticleConfig) : 0)
                    + (value.userConfig != null ? PBUserConfig.ADAPTER.encodedSizeWithTag(13, value.userConfig) : 0)
                    + (value.inviteConfig != null ? PBInviteConfig.ADAPTER.encodedSizeWithTag(14, value.inviteConfig) : 0)
                    + (value.shareConfig != null ? PBShareConfig.ADAPTER.encodedSizeWithTag(15, value.shareConfig) : 0)
                    + PBEntry.ADAPTER.asRepeated().encodedSizeWithTag(17, value.entries)
                    + value.unknownFields().size();
        }

        /**
         * Writes fields in ascending tag order and skips null singular fields. Each list element
         * is written as its own tag-1 or tag-17 record.
         */
        @Override
        public void encode(ProtoWriter writer, PBConfig value) throws IOException {
            PBWeChatAccount.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.weChatShareAccount);
            if (value.weChatAuthAccount != null) {
                PBWeChatAccount.ADAPTER.encodeWithTag(writer, 2, value.weChatAuthAccount);
            }
            if (value.browserShareConfig != null) {
                PBBrowserShareConfig.ADAPTER.encodeWithTag(writer, 3, value.browserShareConfig);
            }
            if (value.viewConfig != null) {
                PBViewConfig.ADAPTER.encodeWithTag(writer, 4, value.viewConfig);
            }
            if (value.androidSharePlugConfig != null) {
                PBAndroidSharePlugConfig.ADAPTER.encodeWithTag(writer, 6, value.androidSharePlugConfig);
            }
            if (value.adConfig != null) {
                PBAdConfig.ADAPTER.encodeWithTag(writer, 7, value.adConfig);
            }
            if (value.updateTime != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 8, value.updateTime);
            }
            if (value.signConfig != null) {
                PBSignConfig.ADAPTER.encodeWithTag(writer, 9, value.signConfig);
            }
            if (value.followerConfig != null) {
                PBFollowerConfig.ADAPTER.encodeWithTag(writer, 10, value.followerConfig);
            }
            if (value.readingConfig != null) {
                PBReadingConfig.ADAPTER.encodeWithTag(writer, 11, value.readingConfig);
            }
            if (value.parseArticleConfig != null) {
                PBParseArticleConfig.ADAPTER.encodeWithTag(writer, 12, value.parseArticleConfig);
            }
            if (value.userConfig != null) {
                PBUserConfig.ADAPTER.encodeWithTag(writer, 13, value.userConfig);
            }
            if (value.inviteConfig != null) {
                PBInviteConfig.ADAPTER.encodeWithTag(writer, 14, value.inviteConfig);
            }
            if (value.shareConfig != null) {
                PBShareConfig.ADAPTER.encodeWithTag(writer, 15, value.shareConfig);
            }
            PBEntry.ADAPTER.asRepeated().encodeWithTag(writer, 17, value.entries);
            // Unknown bytes go last, so round-tripped tags such as 5 or 16 end up after tag 17 in
            // the output; field order does not change protobuf meaning.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads fields until nextTag() returns -1 at the end of this message's bounds, then
         * builds. A singular tag seen more than once keeps its last value, because each builder
         * setter overwrites; repeated tags append in arrival order.
         */
        @Override
        public PBConfig decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage must pair with the same token, so the reader restores
            // the enclosing message's limit once this one is done.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // Appends straight into the builder's list, which the Builder constructor
                    // created as a mutable list.
                    case 1: builder.weChatShareAccount.add(PBWeChatAccount.ADAPTER.decode(reader)); break;
                    case 2: builder.weChatAuthAccount(PBWeChatAccount.ADAPTER.decode(reader)); break;
                    case 3: builder.browserShareConfig(PBBrowserShareConfig.ADAPTER.decode(reader)); break;
                    case 4: builder.viewConfig(PBViewConfig.ADAPTER.decode(reader)); break;
                    case 6: builder.androidSharePlugConfig(PBAndroidSharePlugConfig.ADAPTER.decode(reader)); break;
                    case 7: builder.adConfig(PBAdConfig.ADAPTER.decode(reader)); break;
                    case 8: builder.updateTime(ProtoAdapter.INT32.decode(reader)); break;
                    case 9: builder.signConfig(PBSignConfig.ADAPTER.decode(reader)); break;
                    case 10: builder.followerConfig(PBFollowerConfig.ADAPTER.decode(reader)); break;
                    case 11: builder.readingConfig(PBReadingConfig.ADAPTER.decode(reader)); break;
                    case 12: builder.parseArticleConfig(PBParseArticleConfig.ADAPTER.decode(reader)); break;
                    case 13: builder.userConfig(PBUserConfig.ADAPTER.decode(reader)); break;
                    case 14: builder.inviteConfig(PBInviteConfig.ADAPTER.decode(reader)); break;
                    case 15: builder.shareConfig(PBShareConfig.ADAPTER.decode(reader)); break;
                    case 17: builder.entries.add(PBEntry.ADAPTER.decode(reader)); break;
                    // Any other tag, such as 5 or 16, is read with a raw adapter chosen by its
                    // wire encoding and stored on the builder, so it survives a later encode.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Closes this message's bounds before building, so the reader is positioned for the
            // enclosing message's next tag.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Returns a redacted copy: nested messages and list elements are redacted through their
         * own adapters, updateTime is kept as it is, and unknown fields are dropped because this
         * adapter has no schema for them.
         */
        @Override
        public PBConfig redact(PBConfig value) {
            // Working on newBuilder's copy leaves the input message unchanged.
            Builder builder = value.newBuilder();
            // redactElements replaces each list element in place, which works because newBuilder
            // gave the builder its own mutable list.
            Internal.redactElements(builder.weChatShareAccount, PBWeChatAccount.ADAPTER);
            if (builder.weChatAuthAccount != null) builder.weChatAuthAccount = PBWeChatAccount.ADAPTER.redact(builder.weChatAuthAccount);
            if (builder.browserShareConfig != null) builder.browserShareConfig = PBBrowserShareConfig.ADAPTER.redact(builder.browserShareConfig);
            if (builder.viewConfig != null) builder.viewConfig = PBViewConfig.ADAPTER.redact(builder.viewConfig);
            if (builder.androidSharePlugConfig != null) builder.androidSharePlugConfig = PBAndroidSharePlugConfig.ADAPTER.redact(builder.androidSharePlugConfig);
            if (builder.adConfig != null) builder.adConfig = PBAdConfig.ADAPTER.redact(builder.adConfig);
            if (builder.signConfig != null) builder.signConfig = PBSignConfig.ADAPTER.redact(builder.signConfig);
            if (builder.followerConfig != null) builder.followerConfig = PBFollowerConfig.ADAPTER.redact(builder.followerConfig);
            if (builder.readingConfig != null) builder.readingConfig = PBReadingConfig.ADAPTER.redact(builder.readingConfig);
            if (builder.parseArticleConfig != null) builder.parseArticleConfig = PBParseArticleConfig.ADAPTER.redact(builder.parseArticleConfig);
            if (builder.userConfig != null) builder.userConfig = PBUserConfig.ADAPTER.redact(builder.userConfig);
            if (builder.inviteConfig != null) builder.inviteConfig = PBInviteConfig.ADAPTER.redact(builder.inviteConfig);
            if (builder.shareConfig != null) builder.shareConfig = PBShareConfig.ADAPTER.redact(builder.shareConfig);
            Internal.redactElements(builder.entries, PBEntry.ADAPTER);
            // Cleared unknown fields mean tags such as 5 or 16 are absent from the redacted
            // message and its encoding.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area for a PBConfig. Its public fields can be set directly or through the
     * chained setters. build() can be called more than once, and each call produces a new message.
     */
    public static final class Builder extends Message.Builder<PBConfig, Builder> {
        public List<PBWeChatAccount> weChatShareAccount;

        public PBWeChatAccount weChatAuthAccount;

        public PBBrowserShareConfig browserShareConfig;

        public PBViewConfig viewConfig;

        public PBAndroidSharePlugConfig androidSharePlugConfig;

        public PBAdConfig adConfig;

        public Integer updateTime;

        public PBSignConfig signConfig;

        public PBFollowerConfig followerConfig;

        public PBReadingConfig readingConfig;

        public PBParseArticleConfig parseArticleConfig;

        public PBUserConfig userConfig;

        public PBInviteConfig inviteConfig;

        public PBShareConfig shareConfig;

        public List<PBEntry> entries;

        /**
         * Both lists start empty and mutable so decode can append to them directly; every other
         * field starts null, which means absent.
         */
        public Builder() {
            weChatShareAccount = Internal.newMutableList();
            entries = Internal.newMutableList();
        }

        /**
         * Checks the list's elements, then keeps the caller's list itself rather than a copy, so
         * changes the caller makes to it before build() are seen by build().
         */
        public Builder weChatShareAccount(List<PBWeChatAccount> weChatShareAccount) {
            Internal.checkElementsNotNull(weChatShareAccount);
            this.weChatShareAccount = weChatShareAccount;
            return this;
        }

        /**
         * Passing null clears the field, making it absent from the built message and its encoding.
         */
        public Builder weChatAuthAccount(PBWeChatAccount weChatAuthAccount) {
            this.weChatAuthAccount = weChatAuthAccount;
            return this;
        }

        public Builder browserShareConfig(PBBrowserShareConfig browserShareConfig) {
            this.browserShareConfig = browserShareConfig;
            return this;
        }

        public Builder viewConfig(PBViewConfig viewConfig) {
            this.viewConfig = viewConfig;
            return this;
        }

        public Builder androidSharePlugConfig(PBAndroidSharePlugConfig androidSharePlugConfig) {
            this.androidSharePlugConfig = androidSharePlugConfig;
            return this;
        }

        public Builder adConfig(PBAdConfig adConfig) {
            this.adConfig = adConfig;
            return this;
        }

        /**
         * Accepts null, which leaves tag 8 out of the encoded output entirely rather than writing
         * the default 0.
         */
        public Builder updateTime(Integer updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public Builder signConfig(PBSignConfig signConfig) {
            this.signConfig = signConfig;
            return this;
        }

        public Builder followerConfig(PBFollowerConfig followerConfig) {
            this.followerConfig = followerConfig;
            return this;
        }

        public Builder readingConfig(PBReadingConfig readingConfig) {
            this.readingConfig = readingConfig;
            return this;
        }

        public Builder parseArticleConfig(PBParseArticleConfig parseArticleConfig) {
            this.parseArticleConfig = parseArticleConfig;
            return this;
        }

        public Builder userConfig(PBUserConfig userConfig) {
            this.userConfig = userConfig;
            return this;
        }

        public Builder inviteConfig(PBInviteConfig inviteConfig) {
            this.inviteConfig = inviteConfig;
            return this;
        }

        public Builder shareConfig(PBShareConfig shareConfig) {
            this.shareConfig = shareConfig;
            return this;
        }

        /**
         * Same contract as the tag-1 list setter: elements are checked, and the caller's list is
         * kept by reference until build() copies it.
         */
        public Builder entries(List<PBEntry> entries) {
            Internal.checkElementsNotNull(entries);
            this.entries = entries;
            return this;
        }

        /**
         * Hands the lists and the collected unknown fields to the full constructor, which takes
         * immutable copies of the lists, so the builder can still be edited afterwards without
         * affecting the returned message.
         */
        @Override
        public PBConfig build() {
            return new PBConfig(weChatShareAccount, weChatAuthAccount, browserShareConfig, viewConfig, androidSharePlugConfig, adConfig, updateTime, signConfig, followerConfig, readingConfig, parseArticleConfig, userConfig, inviteConfig, shareConfig, entries, super.buildUnknownFields());
        }
    }
}
