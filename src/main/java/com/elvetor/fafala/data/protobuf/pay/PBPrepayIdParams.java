/*
 * Pairs an embedded PBUserTokenParams on tag 1 with a prepayId string on tag 2 as an immutable
 * Wire protobuf message, and both fields are required. Builder.build() rejects a message missing
 * either one. The nested adapter's decode reads tags into a Builder and ends in that same call.
 * encodedSize and encode write tag 1, then tag 2, then any unknown fields kept from decoding, and
 * redact passes the token part through its own adapter.
 */
package com.elvetor.fafala.data.protobuf.pay;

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

//获取prepay_id参数
public final class PBPrepayIdParams extends Message<PBPrepayIdParams, PBPrepayIdParams.Builder> {
    /**
     * Shared codec given to the superclass by both constructors; annotations name such adapters in
     * "Class#ADAPTER" form, so this field must keep its name.
     */
    public static final ProtoAdapter<PBPrepayIdParams> ADAPTER = new ProtoAdapter_PBPrepayIdParams();

    private static final long serialVersionUID = 0L;

    /**
     * Default for prepayId; build() does not apply it when the field is missing.
     */
    public static final String DEFAULT_PREPAYID = "";

    @WireField(
            tag = 1,
            adapter = "com.elvetor.fafala.data.protobuf.user.PBUserTokenParams#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final PBUserTokenParams loginInfo;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String prepayId;

    /**
     * Convenience form with empty unknown fields; nulls are not checked here, only in
     * Builder.build().
     */
    public PBPrepayIdParams(PBUserTokenParams loginInfo, String prepayId) {
        this(loginInfo, prepayId, ByteString.EMPTY);
    }

    public PBPrepayIdParams(PBUserTokenParams loginInfo, String prepayId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.loginInfo = loginInfo;
        this.prepayId = prepayId;
    }

    @Override
    public Builder newBuilder() {
        // Copies the fields and unknown fields into a new Builder, leaving this message untouched
        // by later builder changes.
        Builder builder = new Builder();
        builder.loginInfo = loginInfo;
        builder.prepayId = prepayId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBPrepayIdParams)) return false;
        PBPrepayIdParams o = (PBPrepayIdParams) other;
        // Unknown fields are part of equality, and the field comparisons assume both values are
        // non-null, as build() ensures.
        return unknownFields().equals(o.unknownFields())
                && loginInfo.equals(o.loginInfo)
                && prepayId.equals(o.prepayId);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not computed, so a true hash of 0
        // is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + loginInfo.hashCode();
            result = result * 37 + prepayId.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", loginInfo=").append(loginInfo);
        builder.append(", prepayId=").append(prepayId);
        // The first ", " becomes the class prefix, for example "PBPrepayIdParams{loginInfo=...,
        // prepayId=abc}".
        return builder.replace(0, 2, "PBPrepayIdParams{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBPrepayIdParams, Builder> {
        public PBUserTokenParams loginInfo;

        public String prepayId;

        public Builder() {
        }

        public Builder loginInfo(PBUserTokenParams loginInfo) {
            this.loginInfo = loginInfo;
            return this;
        }

        public Builder prepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        @Override
        public PBPrepayIdParams build() {
            // An empty prepayId passes; only null fields fail, and each is named in the thrown
            // exception.
            if (loginInfo == null
                    || prepayId == null) {
                throw Internal.missingRequiredFields(loginInfo, "loginInfo",
                        prepayId, "prepayId");
            }
            return new PBPrepayIdParams(loginInfo, prepayId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBPrepayIdParams extends ProtoAdapter<PBPrepayIdParams> {
        ProtoAdapter_PBPrepayIdParams() {
            // LENGTH_DELIMITED because an enclosing message writes this one as a length prefix
            // plus its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, PBPrepayIdParams.class);
        }

        @Override
        public int encodedSize(PBPrepayIdParams value) {
            // Must match the bytes that encode writes, because this number becomes the length
            // prefix when the message is nested.
            return PBUserTokenParams.ADAPTER.encodedSizeWithTag(1, value.loginInfo)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.prepayId)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBPrepayIdParams value) throws IOException {
            PBUserTokenParams.ADAPTER.encodeWithTag(writer, 1, value.loginInfo);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.prepayId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBPrepayIdParams decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 at the end of the message; a repeated tag keeps the last value
            // read, loginInfo included.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.loginInfo(PBUserTokenParams.ADAPTER.decode(reader)); break;
                    case 2: builder.prepayId(ProtoAdapter.STRING.decode(reader)); break;
                    // Unknown tags are read raw by their wire type and kept for re-encoding.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Closes the scope opened by beginMessage with its token before build() checks the
            // required fields.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PBPrepayIdParams redact(PBPrepayIdParams value) {
            Builder builder = value.newBuilder();
            // The token part is redacted by its own adapter and unknown fields are dropped, while
            // prepayId is kept.
            builder.loginInfo = PBUserTokenParams.ADAPTER.redact(builder.loginInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
