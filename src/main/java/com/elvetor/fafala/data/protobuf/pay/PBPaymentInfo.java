/*
 * Holds an immutable Wire protobuf message with four required fields: an int32 idx, a payment Type
 * enum, a float money and a string time, on tags 1 to 4. Builder.build() is the gate for the
 * required fields, and the nested adapter's decode goes through it after reading every tag.
 * encodedSize and encode walk the same four tags in order and then add any unknown fields kept
 * from decoding. Type maps each payment channel to its wire number, and decode has a separate path
 * for numbers that Type does not define.
 */
package com.elvetor.fafala.data.protobuf.pay;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

//会员/金币套餐信息
public final class PBPaymentInfo extends Message<PBPaymentInfo, PBPaymentInfo.Builder> {
    public static final ProtoAdapter<PBPaymentInfo> ADAPTER = new ProtoAdapter_PBPaymentInfo();

    private static final long serialVersionUID = 0L;

    /**
     * Defaults are declared for each of the four fields, but build() uses none of them, so any
     * missing field still throws.
     */
    public static final Integer DEFAULT_IDX = 0;

    public static final Type DEFAULT_TYPE = Type.default_;

    public static final Float DEFAULT_MONEY = 0F;

    public static final String DEFAULT_TIME = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer idx;

    @WireField(
            tag = 2,
            adapter = "com.elvetor.fafala.data.protobuf.pay.PBPaymentInfo$Type#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final Type type;

    /**
     * money is a boxed Float on tag 3, written with the protobuf fixed 4-byte float encoding.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            label = WireField.Label.REQUIRED
    )
    public final Float money;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String time;

    public PBPaymentInfo(Integer idx, Type type, Float money, String time) {
        this(idx, type, money, time, ByteString.EMPTY);
    }

    public PBPaymentInfo(Integer idx, Type type, Float money, String time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.idx = idx;
        this.type = type;
        this.money = money;
        this.time = time;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.idx = idx;
        builder.type = type;
        builder.money = money;
        builder.time = time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBPaymentInfo)) return false;
        PBPaymentInfo o = (PBPaymentInfo) other;
        // money is compared with Float.equals, which treats NaN as equal to NaN but 0.0 and -0.0
        // as different; retained unknown fields also count.
        return unknownFields().equals(o.unknownFields())
                && idx.equals(o.idx)
                && type.equals(o.type)
                && money.equals(o.money)
                && time.equals(o.time);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning unset; the fields fold in tag
        // order, each step multiplying by 37 before adding the next hash.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + idx.hashCode();
            result = result * 37 + type.hashCode();
            result = result * 37 + money.hashCode();
            result = result * 37 + time.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", idx=").append(idx);
        builder.append(", type=").append(type);
        builder.append(", money=").append(money);
        builder.append(", time=").append(time);
        // Each field is written after ", " and the first ", " is then replaced by the class
        // prefix, for example "PBPaymentInfo{idx=1, type=alipay, money=9.9, time=...}".
        return builder.replace(0, 2, "PBPaymentInfo{").append('}').toString();
    }

    /**
     * Wire numbers 0 to 3 each map to one constant, and getValue returns the number written on the
     * wire.
     */
    public enum Type implements WireEnum {
        //无
        default_(0),
        //微信
        wechat(1),
        //支付宝
        alipay(2),
        //Vote Gold支付
        voteGold(3);

        /**
         * Enum codec built from Type when the class loads; the annotation on the type field refers
         * to it by the binary name "PBPaymentInfo$Type#ADAPTER".
         */
        public static final ProtoAdapter<Type> ADAPTER = ProtoAdapter.newEnumAdapter(Type.class);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /**
         * Reverse of getValue: returns the constant for 0 to 3 and null for any other number, so
         * fromValue(2) is alipay and fromValue(7) is null.
         */
        public static Type fromValue(int value) {
            switch (value) {
                case 0: return default_;
                case 1: return wechat;
                case 2: return alipay;
                case 3: return voteGold;
                default: return null;
            }
        }
    }

    public static final class Builder extends Message.Builder<PBPaymentInfo, Builder> {
        public Integer idx;

        public Type type;

        public Float money;

        public String time;

        public Builder() {
        }

        public Builder idx(Integer idx) {
            this.idx = idx;
            return this;
        }

        public Builder type(Type type) {
            this.type = type;
            return this;
        }

        public Builder money(Float money) {
            this.money = money;
            return this;
        }

        public Builder time(String time) {
            this.time = time;
            return this;
        }

        @Override
        public PBPaymentInfo build() {
            // All four fields are required, and the exception lists every one that is null, not
            // just the first.
            if (idx == null
                    || type == null
                    || money == null
                    || time == null) {
                throw Internal.missingRequiredFields(idx, "idx",
                        type, "type",
                        money, "money",
                        time, "time");
            }
            return new PBPaymentInfo(idx, type, money, time, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBPaymentInfo extends ProtoAdapter<PBPaymentInfo> {
        ProtoAdapter_PBPaymentInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, PBPaymentInfo.class);
        }

        @Override
        public int encodedSize(PBPaymentInfo value) {
            // Sum of the four tagged fields plus the unknown bytes; it must agree with encode so
            // that an enclosing message gets the right length prefix.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.idx)
                    + Type.ADAPTER.encodedSizeWithTag(2, value.type)
                    + ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.money)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.time)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBPaymentInfo value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.idx);
            Type.ADAPTER.encodeWithTag(writer, 2, value.type);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.money);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.time);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBPaymentInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.idx(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: {
                        // A number with no Type constant raises EnumConstantNotFoundException and
                        // is stored as an unknown varint on tag 2, so encode writes it back. type
                        // then stays null: with value 7 and no earlier known tag 2, build() throws
                        // for type.
                        try {
                            builder.type(Type.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 3: builder.money(ProtoAdapter.FLOAT.decode(reader)); break;
                    case 4: builder.time(ProtoAdapter.STRING.decode(reader)); break;
                    // Other tags are decoded raw by their wire type and kept in the order they
                    // arrive.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Ends the scope opened by beginMessage; a repeated tag leaves its last value in the
            // builder.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PBPaymentInfo redact(PBPaymentInfo value) {
            // No field is redacted here; only the unknown fields are dropped, including any
            // unrecognized Type numbers.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
