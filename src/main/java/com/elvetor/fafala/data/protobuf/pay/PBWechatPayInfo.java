/*
 * Defines an immutable Wire protobuf message with six required string fields and one required
 * int32, along with its mutable Builder and the adapter that reads and writes it. Instances come
 * from build() or the constructors, and newBuilder() copies one back into a Builder so it can be
 * changed. The adapter's decode feeds each tagged field into a Builder and then calls build(), so
 * a byte stream missing any of the seven fields fails to decode. Fields with tags other than 1 to
 * 7 are kept as unknown fields. Those fields count in equals and hashCode, and encode writes them
 * back after the known fields.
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

public final class PBWechatPayInfo extends Message<PBWechatPayInfo, PBWechatPayInfo.Builder> {

    /**
     * Single shared adapter that serializes and parses this type; the constructors hand it to
     * Message so encoding any instance goes through it.
     */
    public static final ProtoAdapter<PBWechatPayInfo> ADAPTER = new ProtoAdapter_PBWechatPayInfo();
    public static final Integer DEFAULT_TIMESTAMP = 0;
    /**
     * Tags 1 to 7 below fix each field's position on the wire; changing a tag or its adapter makes
     * bytes written with the old numbers decode differently.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 1)
    public final String appId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 2)
    public final String partnerId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 3)
    public final String prepayId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 4)
    public final String nonceStr;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 5)
    public final String package_;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 6)
    public final String sign;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 7)
    public final Integer timestamp;
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_PARTNERID = "";
    public static final String DEFAULT_PREPAYID = "";
    public static final String DEFAULT_NONCESTR = "";
    public static final String DEFAULT_PACKAGE_ = "";
    public static final String DEFAULT_SIGN = "";

    public PBWechatPayInfo(String appId, String partnerId, String prepayId,
                           String nonceStr, String package_, String sign,
                           Integer timestamp) {
        // Form with no unknown fields, for instances created in code rather than decoded.
        this(appId, partnerId, prepayId, nonceStr, package_, sign, timestamp, ByteString.EMPTY);
    }

    public PBWechatPayInfo(String appId, String partnerId, String prepayId,
                           String nonceStr, String package_, String sign,
                           Integer timestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.appId = appId;
        this.partnerId = partnerId;
        this.prepayId = prepayId;
        this.nonceStr = nonceStr;
        this.package_ = package_;
        this.sign = sign;
        this.timestamp = timestamp;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown-field bytes, so build() on an unchanged builder
        // yields an instance equal to this one.
        Builder builder = new Builder();
        builder.appId = appId;
        builder.partnerId = partnerId;
        builder.prepayId = prepayId;
        builder.nonceStr = nonceStr;
        builder.package_ = package_;
        builder.sign = sign;
        builder.timestamp = timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBWechatPayInfo)) return false;
        PBWechatPayInfo o = (PBWechatPayInfo) other;
        // Compares unknown fields first, then each field with equals, so it relies on all seven
        // fields being non-null, which build() enforces.
        return unknownFields().equals(o.unknownFields())
                && appId.equals(o.appId)
                && partnerId.equals(o.partnerId)
                && prepayId.equals(o.prepayId)
                && nonceStr.equals(o.nonceStr)
                && package_.equals(o.package_)
                && sign.equals(o.sign)
                && timestamp.equals(o.timestamp);
    }

    @Override
    public int hashCode() {
        // hashCode is Message's cached value, and 0 means not yet computed, so a hash that really
        // works out to 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Folds in each field with multiplier 37 in declaration order, e.g. a running result
            // of 2 and an appId hash of 5 give 2 * 37 + 5 = 79; int overflow simply wraps.
            result = result * 37 + appId.hashCode();
            result = result * 37 + partnerId.hashCode();
            result = result * 37 + prepayId.hashCode();
            result = result * 37 + nonceStr.hashCode();
            result = result * 37 + package_.hashCode();
            result = result * 37 + sign.hashCode();
            result = result * 37 + timestamp.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each field is appended with a leading ", " and the first two characters are then
        // replaced by the prefix, so appId "x" and partnerId "y" produce "PBWechatPayInfo{appId=x,
        // partnerId=y, ...}".
        StringBuilder builder = new StringBuilder();
        builder.append(", appId=").append(appId);
        builder.append(", partnerId=").append(partnerId);
        builder.append(", prepayId=").append(prepayId);
        builder.append(", nonceStr=").append(nonceStr);
        builder.append(", package_=").append(package_);
        builder.append(", sign=").append(sign);
        builder.append(", timestamp=").append(timestamp);
        return builder.replace(0, 2, "PBWechatPayInfo{").append('}').toString();
    }

    /**
     * Mutable accumulator used by decode and newBuilder; its fields start null, can be set in any
     * order and any number of times, and the last value set is kept.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<PBWechatPayInfo, Builder> {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String nonceStr;
        public String package_;
        public String sign;
        public Integer timestamp;

        public Builder() {
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder partnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public Builder prepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public Builder nonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public Builder package_(String package_) {
            this.package_ = package_;
            return this;
        }

        public Builder sign(String sign) {
            this.sign = sign;
            return this;
        }

        public Builder timestamp(Integer timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public PBWechatPayInfo build() {
            // All seven fields are required: build() throws if any is still null, and
            // Internal.missingRequiredFields names every missing one, not only the first.
            if (appId == null
                    || partnerId == null
                    || prepayId == null
                    || nonceStr == null
                    || package_ == null
                    || sign == null
                    || timestamp == null) {
                throw Internal.missingRequiredFields(
                        appId, "appId",
                        partnerId, "partnerId",
                        prepayId, "prepayId",
                        nonceStr, "nonceStr",
                        package_, "package_",
                        sign, "sign",
                        timestamp, "timestamp");
            }
            // buildUnknownFields() collects what addUnknownField and addUnknownFields gathered, so
            // extra decoded tags survive into the built instance.
            return new PBWechatPayInfo(appId, partnerId, prepayId, nonceStr, package_, sign, timestamp, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBWechatPayInfo extends ProtoAdapter<PBWechatPayInfo> {
        ProtoAdapter_PBWechatPayInfo() {
            // LENGTH_DELIMITED because a nested message of this type is written as a length prefix
            // followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, PBWechatPayInfo.class);
        }

        @Override
        public int encodedSize(PBWechatPayInfo value) {
            // The sum must equal exactly what encode writes, because an enclosing message uses it
            // as the length prefix. A string field costs key + length varint + UTF-8 bytes, e.g.
            // appId "ab" is 1 + 1 + 2 = 4 bytes; timestamp 0 is 1 + 1 = 2 bytes, while a negative
            // int32 takes a 10-byte varint.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.appId)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.partnerId)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.prepayId)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.nonceStr)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.package_)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.sign)
                    + ProtoAdapter.INT32.encodedSizeWithTag(7, value.timestamp)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBWechatPayInfo value) throws IOException {
            // Known fields are written in tag order 1 to 7, followed by the preserved
            // unknown-field bytes unchanged.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.appId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.partnerId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.prepayId);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.nonceStr);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.package_);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.sign);
            ProtoAdapter.INT32.encodeWithTag(writer, 7, value.timestamp);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBWechatPayInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the loop so that, when this message is nested,
            // reading stops at its own length limit; nextTag returns -1 at that limit.
            long token = reader.beginMessage();
            // A tag that appears twice overwrites the earlier value, since each case just calls
            // the setter.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.appId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.partnerId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.prepayId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.nonceStr(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.package_(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.sign(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.timestamp(ProtoAdapter.INT32.decode(reader));
                        break;
                    default: {
                        // Unrecognised tags are read raw with the adapter for their wire type and
                        // stored, so encode can write them out again.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Throws if the input lacked any required tag, so partial messages are rejected rather
            // than returned.
            return builder.build();
        }

        @Override
        public PBWechatPayInfo redact(PBWechatPayInfo value) {
            // Redaction here only drops unknown fields; all seven known fields are kept as they
            // are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
