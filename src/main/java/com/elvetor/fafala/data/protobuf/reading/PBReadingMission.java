/*
 * Holds a reading mission's status code and its display text as an immutable protobuf message,
 * with a Builder for construction and a nested adapter for the wire format. Decoding reads tagged
 * fields into a Builder and calls build(), which rejects a message missing either field. Encoding
 * writes tag 1, then tag 2, then any unknown bytes kept from decoding, so fields this class does
 * not know survive a decode and re-encode round trip.
 */
package com.elvetor.fafala.data.protobuf.reading;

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
 * 阅读任务
 */
public final class PBReadingMission extends Message<PBReadingMission, PBReadingMission.Builder> {
  public static final ProtoAdapter<PBReadingMission> ADAPTER = new ProtoAdapter_PBReadingMission();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_STATUS = 0;

  public static final String DEFAULT_STATUSSTRING = "";

  /**
   *  任务状态
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer status;

  /**
   *  任务状态提示文字
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String statusString;

  public PBReadingMission(Integer status, String statusString) {
    this(status, statusString, ByteString.EMPTY);
  }

  /**
   * Unknown fields are the raw bytes of tags other than 1 and 2 seen while decoding; the
   * two-argument constructor passes an empty ByteString.
   */
  public PBReadingMission(Integer status, String statusString, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.status = status;
    this.statusString = statusString;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.status = status;
    builder.statusString = statusString;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBReadingMission)) return false;
    PBReadingMission o = (PBReadingMission) other;
    // Unknown fields take part in equality, so two messages with equal status and text but
    // different retained extra bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(status, o.status)
        && Internal.equals(statusString, o.statusString);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field of the Message base class; zero means not yet computed, so a
    // hash that comes out as zero is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (statusString != null ? statusString.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (status != null) builder.append(", status=").append(status);
    if (statusString != null) builder.append(", statusString=").append(statusString);
    // Each present field adds a leading ", " and replace swaps those first two characters for the
    // class prefix: status 1 and text "ok" give PBReadingMission{status=1, statusString=ok}, and
    // both null give PBReadingMission{}.
    return builder.replace(0, 2, "PBReadingMission{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBReadingMission, Builder> {
    public Integer status;

    public String statusString;

    public Builder() {
    }

    public Builder status(Integer status) {
      this.status = status;
      return this;
    }

    public Builder statusString(String statusString) {
      this.statusString = statusString;
      return this;
    }

    @Override
    public PBReadingMission build() {
      // A Builder reaching here with either field null throws, naming the missing fields, instead
      // of producing a partial message.
      if (status == null || statusString == null) {
        throw Internal.missingRequiredFields(status, "status",
            statusString, "statusString");
      }
      return new PBReadingMission(status, statusString, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBReadingMission extends ProtoAdapter<PBReadingMission> {
    ProtoAdapter_PBReadingMission() {
      super(FieldEncoding.LENGTH_DELIMITED, PBReadingMission.class);
    }

    @Override
    public int encodedSize(PBReadingMission value) {
      // Each field costs one tag byte plus its payload: status 1 takes 2 bytes, and "ok" takes a
      // tag byte, a length byte and two bytes, 4 in all, so the total is 6 plus the retained
      // unknown bytes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.status)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.statusString)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBReadingMission value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.status);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.statusString);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBReadingMission decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the bytes that beginMessage bounded; a tag seen twice is
      // set twice and the later value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.status(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.statusString(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are read by their wire encoding and kept in the Builder so encode
            // can write them back out.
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
    public PBReadingMission redact(PBReadingMission value) {
      // Both known fields are kept; only the retained unknown bytes are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
