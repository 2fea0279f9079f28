/*
 * Wraps a single required string, info, on tag 1 as an immutable Wire protobuf message. The nested
 * adapter encodes that string followed by any unknown fields retained from decoding. Its decode
 * fills a Builder and finishes in build(), which throws when tag 1 never arrived.
 */
package com.elvetor.fafala.data.protobuf.pay;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

//获取支付宝商品信息返回参数
public final class PBAlipayInfo extends Message<PBAlipayInfo, PBAlipayInfo.Builder> {
    public static final ProtoAdapter<PBAlipayInfo> ADAPTER = new ProtoAdapter_PBAlipayInfo();

    private static final long serialVersionUID = 0L;

    /**
     * Default for info; build() does not substitute it, so a missing string throws instead of
     * becoming empty.
     */
    public static final String DEFAULT_INFO = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String info;

    public PBAlipayInfo(String info) {
        this(info, ByteString.EMPTY);
    }

    /**
     * Used by build() and decode to carry unknown fields; no null check happens here.
     */
    public PBAlipayInfo(String info, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.info = info;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.info = info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBAlipayInfo)) return false;
        PBAlipayInfo o = (PBAlipayInfo) other;
        // Retained unknown fields count toward equality, so identical info strings with different
        // extra bytes compare unequal.
        return unknownFields().equals(o.unknownFields())
                && info.equals(o.info);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Cached in the inherited hashCode field with 0 marking it as not computed; the value is
        // the unknown fields' hash times 37 plus the hash of info.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + info.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", info=").append(info);
        // The leading ", " is overwritten by the class prefix, giving "PBAlipayInfo{info=abc}" for
        // info "abc".
        return builder.replace(0, 2, "PBAlipayInfo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBAlipayInfo, Builder> {
        public String info;

        public Builder() {
        }

        public Builder info(String info) {
            this.info = info;
            return this;
        }

        @Override
        public PBAlipayInfo build() {
            // An empty string passes; only a null info fails, with an exception naming the field.
            if (info == null) {
                throw Internal.missingRequiredFields(info, "info");
            }
            return new PBAlipayInfo(info, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBAlipayInfo extends ProtoAdapter<PBAlipayInfo> {
        ProtoAdapter_PBAlipayInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, PBAlipayInfo.class);
        }

        @Override
        public int encodedSize(PBAlipayInfo value) {
            // Must match what encode writes, so that an enclosing message can prefix the right
            // length.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.info)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBAlipayInfo value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.info);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBAlipayInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // Loops until nextTag reports -1; a repeated tag 1 leaves the last string read.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.info(ProtoAdapter.STRING.decode(reader)); break;
                    // Unrecognized tags are decoded raw by their wire type and kept, so encode can
                    // emit them after info.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PBAlipayInfo redact(PBAlipayInfo value) {
            // info is kept unchanged; redacting only strips the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
