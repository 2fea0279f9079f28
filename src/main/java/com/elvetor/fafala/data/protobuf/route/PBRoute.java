/*
 * Describes where the client should navigate: a required PBBannerType and an optional string whose
 * meaning depends on that type. Encoding always writes the type as tag 1, writes tag 2 only when a
 * value is present, then appends retained unknown bytes. Decoding collects both into a Builder
 * whose build() insists on a type; other messages such as the pop-up route embed it through
 * ADAPTER.
 */
package com.elvetor.fafala.data.protobuf.route;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * 客户端的路由地址
 */
public final class PBRoute extends Message<PBRoute, PBRoute.Builder> {
  public static final ProtoAdapter<PBRoute> ADAPTER = new ProtoAdapter_PBRoute();

  private static final long serialVersionUID = 0L;

  /**
   * build() does not substitute these, so a route decoded without tag 1 is rejected rather than
   * treated as none.
   */
  public static final PBBannerType DEFAULT_TYPE = PBBannerType.none;

  public static final String DEFAULT_VALUE = "";

  /**
   * 类型
   */
  @WireField(
      tag = 1,
      adapter = "com.elvetor.fafala.data.protobuf.route.PBBannerType#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBBannerType type;

  /**
   * 数值，根据type的不同而不同
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String value;

  public PBRoute(PBBannerType type, String value) {
    this(type, value, ByteString.EMPTY);
  }

  public PBRoute(PBBannerType type, String value, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.value = value;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.value = value;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBRoute)) return false;
    PBRoute o = (PBRoute) other;
    // type is compared directly because build() never lets it be null, while the optional value
    // goes through the null-aware helper.
    return unknownFields().equals(o.unknownFields())
        && type.equals(o.type)
        && Internal.equals(value, o.value);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + type.hashCode();
      // A missing value contributes 0 to the hash.
      result = result * 37 + (value != null ? value.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", type=").append(type);
    // A url route with value "x" prints PBRoute{type=url, value=x}; with no value it prints just
    // PBRoute{type=url}.
    if (value != null) builder.append(", value=").append(value);
    return builder.replace(0, 2, "PBRoute{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBRoute, Builder> {
    public PBBannerType type;

    public String value;

    public Builder() {
    }

    public Builder type(PBBannerType type) {
      this.type = type;
      return this;
    }

    public Builder value(String value) {
      this.value = value;
      return this;
    }

    @Override
    public PBRoute build() {
      if (type == null) {
        // Only type is required; a Builder holding a value but no type still throws here.
        throw Internal.missingRequiredFields(type, "type");
      }
      return new PBRoute(type, value, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBRoute extends ProtoAdapter<PBRoute> {
    ProtoAdapter_PBRoute() {
      super(FieldEncoding.LENGTH_DELIMITED, PBRoute.class);
    }

    @Override
    public int encodedSize(PBRoute value) {
      // The optional value costs nothing when absent: type sign (16) with value "ab" takes 2 bytes
      // for tag 1 plus 4 for tag 2, 6 in all plus unknown bytes.
      return PBBannerType.ADAPTER.encodedSizeWithTag(1, value.type)
          + (value.value != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.value) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBRoute value) throws IOException {
      PBBannerType.ADAPTER.encodeWithTag(writer, 1, value.type);
      if (value.value != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.value);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBRoute decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // A number with no PBBannerType constant is kept as an unknown varint under tag 1
            // instead of failing at once, but type stays unset, so unless a later tag 1 holds a
            // known constant, build() below still throws.
            try {
              builder.type(PBBannerType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.value(ProtoAdapter.STRING.decode(reader)); break;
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
    public PBRoute redact(PBRoute value) {
      // Keeps type and value and drops only the retained unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
