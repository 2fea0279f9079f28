/*
 * Models a reply carrying a required int32 code, a required message string and optional raw data
 * bytes, with Wire protobuf encoding and decoding. build() rejects a missing code or message.
 * ADAPTER decodes into a Builder and encodes instances, writing data only when it is non-null.
 * Unknown tags from the wire are retained and re-emitted after the known fields.
 */
package com.elvetor.fafala.data.protobuf.base;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PBBaseResponse extends Message<PBBaseResponse, PBBaseResponse.Builder> {
  public static final ProtoAdapter<PBBaseResponse> ADAPTER = new ProtoAdapter_PBBaseResponse();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_CODE = 0;

  public static final String DEFAULT_MESSAGE = "";

  /**
   * Unset data stays null rather than taking this value: encode then omits tag 3 entirely, whereas
   * ByteString.EMPTY is written as a key byte plus a zero length, two bytes.
   */
  public static final ByteString DEFAULT_DATA = ByteString.EMPTY;

  /**
   * 返回码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer code;

  /**
   * 提示信息
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String message;

  /**
   * 数据
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString data;

  public PBBaseResponse(Integer code, String message, ByteString data) {
    this(code, message, data, ByteString.EMPTY);
  }

  public PBBaseResponse(Integer code, String message, ByteString data, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.code = code;
    this.message = message;
    this.data = data;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.code = code;
    builder.message = message;
    builder.data = data;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBBaseResponse)) return false;
    PBBaseResponse o = (PBBaseResponse) other;
    // Internal.equals handles the optional data, and since null and ByteString.EMPTY are not
    // equal, a reply with empty data differs from one without any. Unknown fields count as well.
    return unknownFields().equals(o.unknownFields())
        && code.equals(o.code)
        && message.equals(o.message)
        && Internal.equals(data, o.data);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; absent
    // data contributes 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + code.hashCode();
      result = result * 37 + message.hashCode();
      result = result * 37 + (data != null ? data.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", code=").append(code);
    builder.append(", message=").append(message);
    // data is listed only when present, so a reply with code 0 and message "ok" prints as
    // "PBBaseResponse{code=0, message=ok}".
    if (data != null) builder.append(", data=").append(data);
    return builder.replace(0, 2, "PBBaseResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBBaseResponse, Builder> {
    /**
     * 返回码
     */
    public Integer code;

    /**
     * 提示信息
     */
    public String message;

    /**
     * 数据
     */
    public ByteString data;

    public Builder() {
    }

    /**
     * 返回码
     */
    public Builder code(Integer code) {
      this.code = code;
      return this;
    }

    /**
     * 提示信息
     */
    public Builder message(String message) {
      this.message = message;
      return this;
    }

    /**
     * 数据
     */
    public Builder data(ByteString data) {
      this.data = data;
      return this;
    }

    @Override
    public PBBaseResponse build() {
      // Only code and message are required; if either is null, Internal.missingRequiredFields
      // throws and names it, while a null data is accepted.
      if (code == null
          || message == null) {
        throw Internal.missingRequiredFields(code, "code", message, "message");
      }
      return new PBBaseResponse(code, message, data, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBBaseResponse extends ProtoAdapter<PBBaseResponse> {
    ProtoAdapter_PBBaseResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PBBaseResponse.class);
    }

    @Override
    public int encodedSize(PBBaseResponse value) {
      // For code 0, message "ok" and no data: the code takes 1 key byte + 1 varint byte, the
      // message takes 1 + 1 length byte + 2, and the data takes 0, so the total is 6 bytes plus
      // any unknown bytes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.code)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.message)
          + (value.data != null ? ProtoAdapter.BYTES.encodedSizeWithTag(3, value.data) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBBaseResponse value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.code);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.message);
      if (value.data != null) ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.data);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBBaseResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop runs until nextTag returns -1 at the end of the message; a repeated tag
      // overwrites the earlier value. A reply without tag 1 or 2 only fails when build() runs
      // afterwards.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.code(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.message(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.data(ProtoAdapter.BYTES.decode(reader)); break;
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
    public PBBaseResponse redact(PBBaseResponse value) {
      // No declared field is removed, so redaction only drops the unknown fields and keeps code,
      // message and data as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
