/*
 * Holds one required short-link string as a Wire protobuf message and converts it to and from
 * field tag 1 of the wire format. Instances come from the constructors, from Builder.build, or
 * from ADAPTER.decode, which fills a Builder from the stream and then calls build. Tags the reader
 * does not know are kept as unknown-field bytes, written back after the known field, and counted
 * in equality.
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

public final class PBShareShortURL extends Message<PBShareShortURL, PBShareShortURL.Builder> {
  public static final ProtoAdapter<PBShareShortURL> ADAPTER = new ProtoAdapter_PBShareShortURL();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SHORTURL = "";

  /**
   * 短链
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String shortURL;

  public PBShareShortURL(String shortURL) {
    this(shortURL, ByteString.EMPTY);
  }

  public PBShareShortURL(String shortURL, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.shortURL = shortURL;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.shortURL = shortURL;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBShareShortURL)) return false;
    PBShareShortURL o = (PBShareShortURL) other;
    // Unknown fields count here, so two messages with the same shortURL but different kept unknown
    // bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && shortURL.equals(o.shortURL);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field from the Message base class, where 0 means not yet computed; a
    // result that itself comes out as 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + shortURL.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", shortURL=").append(shortURL);
    // The text starts as ", shortURL=abc", and its first two characters are replaced, giving
    // PBShareShortURL{shortURL=abc}.
    return builder.replace(0, 2, "PBShareShortURL{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBShareShortURL, Builder> {
    public String shortURL;

    public Builder() {
    }

    /**
     * 短链
     */
    public Builder shortURL(String shortURL) {
      this.shortURL = shortURL;
      return this;
    }

    @Override
    public PBShareShortURL build() {
      // shortURL is required, so build throws when it is unset; decode also ends here, so a stream
      // with no tag 1 fails instead of giving a null field.
      if (shortURL == null) {
        throw Internal.missingRequiredFields(shortURL, "shortURL");
      }
      return new PBShareShortURL(shortURL, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBShareShortURL extends ProtoAdapter<PBShareShortURL> {
    ProtoAdapter_PBShareShortURL() {
      super(FieldEncoding.LENGTH_DELIMITED, PBShareShortURL.class);
    }

    @Override
    public int encodedSize(PBShareShortURL value) {
      // Example: shortURL "abc" costs one tag byte, one length byte and three UTF-8 bytes, which
      // is 5, plus the kept unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.shortURL)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBShareShortURL value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.shortURL);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBShareShortURL decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a repeated tag 1 overwrites the builder
      // value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.shortURL(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unknown tag is read with the raw adapter for its wire type and stored on the
            // builder, so encode can write it back unchanged.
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
    public PBShareShortURL redact(PBShareShortURL value) {
      Builder builder = value.newBuilder();
      // Redaction drops only the unknown fields; shortURL is kept as it is.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
