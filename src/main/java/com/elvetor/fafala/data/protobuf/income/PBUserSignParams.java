/*
 * Pairs an embedded PBUserTokenParams (tag 1) with an int32 idx (tag 2) as an immutable Wire
 * protobuf message in which both fields are required. Instances come from Builder, whose build()
 * rejects a missing field, or from the nested adapter. The adapter's decode fills a Builder tag by
 * tag and ends in that same build(). Writing goes the other way: encodedSize and encode walk the
 * fields in tag order and then append any unknown fields kept from decoding, so a received message
 * re-encodes with those bytes intact.
 */
package com.elvetor.fafala.data.protobuf.income;

import com.elvetor.fafala.data.protobuf.user.PBUserTokenParams;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

//用户签到请求参数
public final class PBUserSignParams extends Message<PBUserSignParams, PBUserSignParams.Builder> {
    /**
     * Single shared codec, handed to the superclass by every constructor; the field annotations
     * name adapters in this same "Class#ADAPTER" form, so the field name must stay as is.
     */
    public static final ProtoAdapter<PBUserSignParams> ADAPTER = new ProtoAdapter_PBUserSignParams();

    private static final long serialVersionUID = 0L;

    /**
     * Default for idx; build() does not fall back to it, so a missing idx still throws.
     */
    public static final Integer DEFAULT_IDX = 0;

    @WireField(
            tag = 1,
            adapter = "com.elvetor.fafala.data.protobuf.user.PBUserTokenParams#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final PBUserTokenParams loginInfo;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer idx;

    /**
     * Shortcut for a message with no unknown fields; neither constructor checks for null, so only
     * Builder.build() enforces the required fields.
     */
    public PBUserSignParams(PBUserTokenParams loginInfo, Integer idx) {
        this(loginInfo, idx, ByteString.EMPTY);
    }

    public PBUserSignParams(PBUserTokenParams loginInfo, Integer idx, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.loginInfo = loginInfo;
        this.idx = idx;
    }

    /**
     * Copies both fields and the unknown fields into a fresh Builder, so later edits to the
     * builder leave this message unchanged.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.loginInfo = loginInfo;
        builder.idx = idx;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBUserSignParams)) return false;
        PBUserSignParams o = (PBUserSignParams) other;
        // Unknown fields take part in equality, so two messages with the same loginInfo and idx
        // but different retained extra bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && loginInfo.equals(o.loginInfo)
                && idx.equals(o.idx);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // message whose hash really is 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + loginInfo.hashCode();
            result = result * 37 + idx.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", loginInfo=").append(loginInfo);
        builder.append(", idx=").append(idx);
        // Each field is appended with a leading ", ", and the first two characters are then
        // replaced by the class prefix, so idx 3 prints as "PBUserSignParams{loginInfo=...,
        // idx=3}".
        return builder.replace(0, 2, "PBUserSignParams{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBUserSignParams, Builder> {
        public PBUserTokenParams loginInfo;

        public Integer idx;

        public Builder() {
        }

        public Builder loginInfo(PBUserTokenParams loginInfo) {
            this.loginInfo = loginInfo;
            return this;
        }

        public Builder idx(Integer idx) {
            this.idx = idx;
            return this;
        }

        @Override
        public PBUserSignParams build() {
            // Both fields are required; Internal.missingRequiredFields builds an exception naming
            // each field that is null.
            if (loginInfo == null
                    || idx == null) {
                throw Internal.missingRequiredFields(loginInfo, "loginInfo",
                        idx, "idx");
            }
            return new PBUserSignParams(loginInfo, idx, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBUserSignParams extends ProtoAdapter<PBUserSignParams> {
        ProtoAdapter_PBUserSignParams() {
            // LENGTH_DELIMITED because a message nested in another is written as a length prefix
            // followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, PBUserSignParams.class);
        }

        /**
         * Must equal the byte count that encode writes, since an enclosing message uses this
         * number as the length prefix.
         */
        @Override
        public int encodedSize(PBUserSignParams value) {
            return PBUserTokenParams.ADAPTER.encodedSizeWithTag(1, value.loginInfo)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.idx)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBUserSignParams value) throws IOException {
            PBUserTokenParams.ADAPTER.encodeWithTag(writer, 1, value.loginInfo);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.idx);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBUserSignParams decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 at the end of this message's bytes; if a tag repeats, the setter
            // keeps the last value read.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.loginInfo(PBUserTokenParams.ADAPTER.decode(reader)); break;
                    case 2: builder.idx(ProtoAdapter.INT32.decode(reader)); break;
                    // Any other tag is read with the raw adapter for its wire type and kept, so
                    // encode writes it back after the known fields.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Closes the scope opened by beginMessage using the token it returned; build() then
            // throws if tag 1 or tag 2 never appeared.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PBUserSignParams redact(PBUserSignParams value) {
            Builder builder = value.newBuilder();
            // The nested token data goes through its own redact and unknown fields are dropped,
            // while idx is kept as is.
            builder.loginInfo = PBUserTokenParams.ADAPTER.redact(builder.loginInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
