/*
 * Defines an immutable Wire protobuf message with a required Type enum and an optional nested
 * PBUserTokenParams, plus its Builder and adapter. The adapter decodes into a Builder and calls
 * build(), so input without a recognised Type value fails. Type numbers that are not in the enum
 * are kept as unknown varint fields instead of aborting the decode. The nested loginInfo is
 * written, hashed and printed only when it is non-null, and it is redacted through its own
 * adapter.
 */
package com.elvetor.fafala.data.protobuf.pop;

import com.elvetor.fafala.data.protobuf.user.PBUserTokenParams;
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

public final class PBPopUpParams extends Message<PBPopUpParams, PBPopUpParams.Builder> {

    public static final ProtoAdapter<PBPopUpParams> ADAPTER = new ProtoAdapter_PBPopUpParams();
    public static final Type DEFAULT_TYPE = Type.start;
    @WireField(adapter = "com.elvetor.fafala.data.protobuf.pop.PBPopUpParams$Type#ADAPTER", label = WireField.Label.REQUIRED, tag = 1)
    public final Type type;
    /**
     * No label means optional: loginInfo may be null throughout the code below, unlike type.
     */
    @WireField(adapter = "com.elvetor.fafala.data.protobuf.user.PBUserTokenParams#ADAPTER", tag = 2)
    public final PBUserTokenParams loginInfo;
    private static final long serialVersionUID = 0L;

    public PBPopUpParams(Type type, PBUserTokenParams loginInfo) {
        this(type, loginInfo, ByteString.EMPTY);
    }

    public PBPopUpParams(Type type, PBUserTokenParams loginInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.loginInfo = loginInfo;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.loginInfo = loginInfo;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBPopUpParams)) return false;
        PBPopUpParams o = (PBPopUpParams) other;
        // type is compared directly because build() guarantees it is non-null; Internal.equals
        // treats two null loginInfo values as equal.
        return unknownFields().equals(o.unknownFields())
                && type.equals(o.type)
                && Internal.equals(loginInfo, o.loginInfo);
    }

    @Override
    public int hashCode() {
        // A null loginInfo contributes 0, so the hash becomes (unknownFields hash * 37 + type
        // hash) * 37 + 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + type.hashCode();
            result = result * 37 + (loginInfo != null ? loginInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", type=").append(type);
        // Skipping a null loginInfo gives output such as "PBPopUpParams{type=start}".
        if (loginInfo != null) builder.append(", loginInfo=").append(loginInfo);
        return builder.replace(0, 2, "PBPopUpParams{").append('}').toString();
    }

    /**
     * The wire numbers are the constructor arguments, not the ordinals; getValue supplies the
     * number that is written.
     */
    public enum Type implements WireEnum {
        start(0),
        login(1);

        public static final ProtoAdapter<Type> ADAPTER = ProtoAdapter.newEnumAdapter(Type.class);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * Returns null for any number other than 0 or 1; the enum adapter turns that null into
         * EnumConstantNotFoundException during decode.
         */
        public static Type fromValue(int value) {
            switch (value) {
                case 0:
                    return start;
                case 1:
                    return login;
                default:
                    return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<PBPopUpParams, Builder> {
        public Type type;
        public PBUserTokenParams loginInfo;

        public Builder() {
        }

        public Builder type(Type type) {
            this.type = type;
            return this;
        }

        public Builder loginInfo(PBUserTokenParams loginInfo) {
            this.loginInfo = loginInfo;
            return this;
        }

        @Override
        public PBPopUpParams build() {
            // Only type is required; loginInfo may stay null.
            if (type == null) {
                throw Internal.missingRequiredFields(type, "type");
            }
            return new PBPopUpParams(type, loginInfo, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBPopUpParams extends ProtoAdapter<PBPopUpParams> {
        ProtoAdapter_PBPopUpParams() {
            super(FieldEncoding.LENGTH_DELIMITED, PBPopUpParams.class);
        }

        @Override
        public int encodedSize(PBPopUpParams value) {
            // An absent loginInfo adds 0 bytes; type takes 2 bytes for either constant, e.g. start
            // is the key byte 8 followed by varint 0.
            return Type.ADAPTER.encodedSizeWithTag(1, value.type)
                    + (value.loginInfo != null ? PBUserTokenParams.ADAPTER.encodedSizeWithTag(2, value.loginInfo) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBPopUpParams value) throws IOException {
            Type.ADAPTER.encodeWithTag(writer, 1, value.type);
            if (value.loginInfo != null) {
                PBUserTokenParams.ADAPTER.encodeWithTag(writer, 2, value.loginInfo);
            }
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBPopUpParams decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // For a number outside the enum, e.g. 5, the value is stored as unknown
                        // field 1 holding 5L and type stays unset, so build() throws unless
                        // another tag 1 carries a known value.
                        try {
                            builder.type(Type.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // unknown enum values are kept as unknown varint fields
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        // A repeated tag 2 replaces the earlier loginInfo rather than combining
                        // the two.
                        builder.loginInfo(PBUserTokenParams.ADAPTER.decode(reader));
                        break;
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
        public PBPopUpParams redact(PBPopUpParams value) {
            Builder builder = value.newBuilder();
            // The nested message is redacted by its own adapter and type is kept; unknown fields
            // are dropped, including any stored unknown type numbers.
            if (builder.loginInfo != null) builder.loginInfo = PBUserTokenParams.ADAPTER.redact(builder.loginInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
