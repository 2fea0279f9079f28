/*
 * Pairs a required nested PBShareInfo (tag 1) with a required int32 type (tag 2) as a Wire
 * protobuf message. ADAPTER writes and reads both fields, delegating the nested one to
 * PBShareInfo.ADAPTER. Decoding fills a Builder and calls build, so a missing field fails there.
 * Unknown tags are kept as bytes, written after the known fields, and counted in equality and
 * hashing.
 */
package com.elvetor.fafala.data.protobuf.share;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PBShareToParams extends Message<PBShareToParams, PBShareToParams.Builder> {
  public static final ProtoAdapter<PBShareToParams> ADAPTER = new ProtoAdapter_PBShareToParams();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_TYPE = 0;

  /**
   * 分享的内容
   */
  @WireField(
      tag = 1,
      adapter = "com.elvetor.fafala.data.protobuf.share.PBShareInfo#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBShareInfo shareInfo;

  /**
   * 分享到哪里
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer type;

  public PBShareToParams(PBShareInfo shareInfo, Integer type) {
    this(shareInfo, type, ByteString.EMPTY);
  }

  /**
   * Neither field is null-checked here; only Builder.build enforces presence, so a direct
   * constructor call with null would later fail in equals, hashCode or encoding.
   */
  public PBShareToParams(PBShareInfo shareInfo, Integer type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.shareInfo = shareInfo;
    this.type = type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.shareInfo = shareInfo;
    builder.type = type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBShareToParams)) return false;
    PBShareToParams o = (PBShareToParams) other;
    // The nested shareInfo is compared by its own equals, so equality here depends on
    // PBShareInfo's field-by-field comparison.
    return unknownFields().equals(o.unknownFields())
        && shareInfo.equals(o.shareInfo)
        && type.equals(o.type);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in as result*37 + hash, starting from the unknown-field hash; the order
      // shareInfo then type must match to keep hashes stable across versions of this method.
      result = result * 37 + shareInfo.hashCode();
      result = result * 37 + type.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", shareInfo=").append(shareInfo);
    builder.append(", type=").append(type);
    return builder.replace(0, 2, "PBShareToParams{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBShareToParams, Builder> {
    public PBShareInfo shareInfo;

    public Integer type;

    public Builder() {
    }

    /**
     * 分享的内容
     */
    public Builder shareInfo(PBShareInfo shareInfo) {
      this.shareInfo = shareInfo;
      return this;
    }

    /**
     * 分享到哪里
     */
    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    @Override
    public PBShareToParams build() {
      if (shareInfo == null
          || type == null) {
        // missingRequiredFields receives each value with its name, so the thrown error can list
        // exactly which of the two is missing.
        throw Internal.missingRequiredFields(shareInfo, "shareInfo",
            type, "type");
      }
      return new PBShareToParams(shareInfo, type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBShareToParams extends ProtoAdapter<PBShareToParams> {
    ProtoAdapter_PBShareToParams() {
      super(FieldEncoding.LENGTH_DELIMITED, PBShareToParams.class);
    }

    @Override
    public int encodedSize(PBShareToParams value) {
      // Example: type 3 costs one tag byte and one varint byte, which is 2; a negative type is
      // sign-extended to 64 bits as protobuf int32 requires, which is one tag byte plus 10 varint
      // bytes.
      return PBShareInfo.ADAPTER.encodedSizeWithTag(1, value.shareInfo)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBShareToParams value) throws IOException {
      // Fields are written in tag order, and unknown bytes go last; encodedSize must stay in step
      // with this sequence.
      PBShareInfo.ADAPTER.encodeWithTag(writer, 1, value.shareInfo);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBShareToParams decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // The nested message is read through PBShareInfo.ADAPTER, which consumes its
          // length-prefixed bytes; a repeated tag 1 replaces the previous shareInfo.
          case 1: builder.shareInfo(PBShareInfo.ADAPTER.decode(reader)); break;
          case 2: builder.type(ProtoAdapter.INT32.decode(reader)); break;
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
    public PBShareToParams redact(PBShareToParams value) {
      Builder builder = value.newBuilder();
      // The nested shareInfo is redacted by its own adapter first, then unknown fields are
      // cleared; build runs again, so the required check still holds.
      builder.shareInfo = PBShareInfo.ADAPTER.redact(builder.shareInfo);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
