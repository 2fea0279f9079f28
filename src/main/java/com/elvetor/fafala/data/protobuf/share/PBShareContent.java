/*
 * Defines a protobuf share payload and its three nested payload messages: a browser form, an SDK
 * form and a protocol form, each an immutable Wire message with its own Builder and ProtoAdapter.
 * Encoding walks the outer adapter, which hands each non-null nested message to that message's
 * adapter under tags 1, 2 and 3. Decoding reads tags into a fresh Builder and calls build() at the
 * end. Tags a class does not know are kept as raw unknown fields and written back after the known
 * fields, so a decode and re-encode round trip carries them through. Each message class caches its
 * hash in the inherited hashCode field.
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
import java.util.List;

import okio.ByteString;

/**
 * Outer container whose three nested payloads are independent optional fields: any combination of
 * them, including none, can be set, and nothing here forces exactly one.
 */
public final class PBShareContent extends Message<PBShareContent, PBShareContent.Builder> {
  /**
   * Single shared adapter used for encoding, decoding, sizing and redaction; the constructors pass
   * it to Message so the base class can serialize the instance.
   */
  public static final ProtoAdapter<PBShareContent> ADAPTER = new ProtoAdapter_PBShareContent();

  private static final long serialVersionUID = 0L;

  /**
   * Null means absent: a null field is skipped by encodedSize and encode, so it costs no bytes on
   * the wire.
   */
  @WireField(
      tag = 1,
      adapter = "com.elvetor.fafala.data.protobuf.share.PBShareContent$BrowserContent#ADAPTER"
  )
  public final BrowserContent browserContent;

  @WireField(
      tag = 2,
      adapter = "com.elvetor.fafala.data.protobuf.share.PBShareContent$SDKContent#ADAPTER"
  )
  public final SDKContent sdkContent;

  @WireField(
      tag = 3,
      adapter = "com.elvetor.fafala.data.protobuf.share.PBShareContent$ProtocolContent#ADAPTER"
  )
  public final ProtocolContent protocolContent;

  /**
   * Convenience constructor for values built in code; it starts with no unknown fields.
   */
  public PBShareContent(BrowserContent browserContent, SDKContent sdkContent,
      ProtocolContent protocolContent) {
    this(browserContent, sdkContent, protocolContent, ByteString.EMPTY);
  }

  public PBShareContent(BrowserContent browserContent, SDKContent sdkContent,
      ProtocolContent protocolContent, ByteString unknownFields) {
    // The unknown fields are handed to Message so that unknownFields() returns them for equals,
    // hashCode, encodedSize and encode.
    super(ADAPTER, unknownFields);
    this.browserContent = browserContent;
    this.sdkContent = sdkContent;
    this.protocolContent = protocolContent;
  }

  @Override
  public Builder newBuilder() {
    // The Builder receives every field plus the unknown fields, so newBuilder().build() gives a
    // message equal to this one.
    Builder builder = new Builder();
    builder.browserContent = browserContent;
    builder.sdkContent = sdkContent;
    builder.protocolContent = protocolContent;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBShareContent)) return false;
    PBShareContent o = (PBShareContent) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different unparsed extra tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(browserContent, o.browserContent)
        && Internal.equals(sdkContent, o.sdkContent)
        && Internal.equals(protocolContent, o.protocolContent);
  }

  @Override
  public int hashCode() {
    // A stored value of 0 means "not yet computed"; the hash is built once and reused, and if it
    // happens to come out as 0 it is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in as result * 37 + fieldHash, with 0 standing for a null field; the
      // unknown-field bytes seed the result.
      result = result * 37 + (browserContent != null ? browserContent.hashCode() : 0);
      result = result * 37 + (sdkContent != null ? sdkContent.hashCode() : 0);
      result = result * 37 + (protocolContent != null ? protocolContent.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (browserContent != null) builder.append(", browserContent=").append(browserContent);
    if (sdkContent != null) builder.append(", sdkContent=").append(sdkContent);
    if (protocolContent != null) builder.append(", protocolContent=").append(protocolContent);
    // Every present field adds a leading ", ", so replacing the first two characters with the
    // class prefix removes the extra separator; with all fields null the empty buffer becomes
    // "PBShareContent{}".
    return builder.replace(0, 2, "PBShareContent{").append('}').toString();
  }

  private static final class ProtoAdapter_PBShareContent extends ProtoAdapter<PBShareContent> {
    ProtoAdapter_PBShareContent() {
      // LENGTH_DELIMITED is the wire type used when this message is embedded inside another: a
      // length prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, PBShareContent.class);
    }

    @Override
    public int encodedSize(PBShareContent value) {
      // The total must match the bytes encode writes, because it becomes the length prefix when
      // this message is nested: each present field adds its tag, its length and its body, and
      // unknown fields add their raw byte count.
      return (value.browserContent != null ? BrowserContent.ADAPTER.encodedSizeWithTag(1, value.browserContent) : 0)
          + (value.sdkContent != null ? SDKContent.ADAPTER.encodedSizeWithTag(2, value.sdkContent) : 0)
          + (value.protocolContent != null ? ProtocolContent.ADAPTER.encodedSizeWithTag(3, value.protocolContent) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBShareContent value) throws IOException {
      if (value.browserContent != null) BrowserContent.ADAPTER.encodeWithTag(writer, 1, value.browserContent);
      if (value.sdkContent != null) SDKContent.ADAPTER.encodeWithTag(writer, 2, value.sdkContent);
      if (value.protocolContent != null) ProtocolContent.ADAPTER.encodeWithTag(writer, 3, value.protocolContent);
      // Unknown fields are written as the raw bytes captured during decode, after the known
      // fields, which is why decoders that understand those tags can still read them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBShareContent decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks the end of this message in the input; endMessage must later be called with
      // the same token so the reader returns to the enclosing message.
      long token = reader.beginMessage();
      // nextTag returns -1 once the bytes of this message are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears more than once, the setter overwrites the earlier value, so the last
          // occurrence wins.
          case 1: builder.browserContent(BrowserContent.ADAPTER.decode(reader)); break;
          case 2: builder.sdkContent(SDKContent.ADAPTER.decode(reader)); break;
          case 3: builder.protocolContent(ProtocolContent.ADAPTER.decode(reader)); break;
          // An unrecognised tag is read with the raw adapter for its wire type and kept on the
          // Builder, so it survives into unknownFields().
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Checks that the reader stopped exactly at the boundary recorded by beginMessage.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PBShareContent redact(PBShareContent value) {
      // Redaction starts from a copy of this value and rewrites each nested message with its own
      // adapter's redact.
      Builder builder = value.newBuilder();
      if (builder.browserContent != null) builder.browserContent = BrowserContent.ADAPTER.redact(builder.browserContent);
      if (builder.sdkContent != null) builder.sdkContent = SDKContent.ADAPTER.redact(builder.sdkContent);
      if (builder.protocolContent != null) builder.protocolContent = ProtocolContent.ADAPTER.redact(builder.protocolContent);
      // Unknown fields are dropped because their contents cannot be inspected.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Protocol payload with eight optional scalar fields and one repeated list of image addresses
   * under tag 9.
   */
  public static final class ProtocolContent extends Message<ProtocolContent, ProtocolContent.Builder> {
    public static final ProtoAdapter<ProtocolContent> ADAPTER = new ProtoAdapter_ProtocolContent();

    private static final long serialVersionUID = 0L;

    /**
     * These DEFAULT_ constants are not applied by decode or build: a field missing from the input
     * stays null in the message.
     */
    public static final Integer DEFAULT_IDX = 0;

    public static final String DEFAULT_TITLE = "";

    public static final String DEFAULT_CONTENT = "";

    public static final String DEFAULT_URL = "";

    public static final String DEFAULT_IMAGEURL = "";

    public static final Integer DEFAULT_SHORTURLFLAG = 0;

    public static final Boolean DEFAULT_IMAGEONLY = false;

    public static final String DEFAULT_FORMAT = "";

    /**
     * INT32 is a varint; a value of 5 under tag 1 costs 2 bytes (1 tag byte, 1 value byte), while
     * any negative value costs 1 + 10 bytes.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer idx;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String title;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String content;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String url;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String imageURL;

    @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer shortURLFlag;

    @WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean imageOnly;

    @WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String format;

    /**
     * Repeated: every element is written under its own tag 9, and an empty list writes nothing.
     */
    @WireField(
        tag = 9,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED
    )
    public final List<String> imageURLs;

    public ProtocolContent(Integer idx, String title, String content, String url, String imageURL,
        Integer shortURLFlag, Boolean imageOnly, String format, List<String> imageURLs) {
      this(idx, title, content, url, imageURL, shortURLFlag, imageOnly, format, imageURLs, ByteString.EMPTY);
    }

    public ProtocolContent(Integer idx, String title, String content, String url, String imageURL,
        Integer shortURLFlag, Boolean imageOnly, String format, List<String> imageURLs,
        ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.idx = idx;
      this.title = title;
      this.content = content;
      this.url = url;
      this.imageURL = imageURL;
      this.shortURLFlag = shortURLFlag;
      this.imageOnly = imageOnly;
      this.format = format;
      // The list is stored through immutableCopyOf, so the message does not keep the reference
      // supplied by the caller or the Builder.
      this.imageURLs = Internal.immutableCopyOf("imageURLs", imageURLs);
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.idx = idx;
      builder.title = title;
      builder.content = content;
      builder.url = url;
      builder.imageURL = imageURL;
      builder.shortURLFlag = shortURLFlag;
      builder.imageOnly = imageOnly;
      builder.format = format;
      // The Builder gets its list through Internal.copyOf rather than the message's own reference,
      // so adding to the builder's list leaves this message unchanged.
      builder.imageURLs = Internal.copyOf("imageURLs", imageURLs);
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof ProtocolContent)) return false;
      ProtocolContent o = (ProtocolContent) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(idx, o.idx)
          && Internal.equals(title, o.title)
          && Internal.equals(content, o.content)
          && Internal.equals(url, o.url)
          && Internal.equals(imageURL, o.imageURL)
          && Internal.equals(shortURLFlag, o.shortURLFlag)
          && Internal.equals(imageOnly, o.imageOnly)
          && Internal.equals(format, o.format)
          && imageURLs.equals(o.imageURLs);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (idx != null ? idx.hashCode() : 0);
        result = result * 37 + (title != null ? title.hashCode() : 0);
        result = result * 37 + (content != null ? content.hashCode() : 0);
        result = result * 37 + (url != null ? url.hashCode() : 0);
        result = result * 37 + (imageURL != null ? imageURL.hashCode() : 0);
        result = result * 37 + (shortURLFlag != null ? shortURLFlag.hashCode() : 0);
        result = result * 37 + (imageOnly != null ? imageOnly.hashCode() : 0);
        result = result * 37 + (format != null ? format.hashCode() : 0);
        // The list hash depends on element order, matching equals, which treats differently
        // ordered lists as unequal.
        result = result * 37 + imageURLs.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (idx != null) builder.append(", idx=").append(idx);
      if (title != null) builder.append(", title=").append(title);
      if (content != null) builder.append(", content=").append(content);
      if (url != null) builder.append(", url=").append(url);
      if (imageURL != null) builder.append(", imageURL=").append(imageURL);
      if (shortURLFlag != null) builder.append(", shortURLFlag=").append(shortURLFlag);
      if (imageOnly != null) builder.append(", imageOnly=").append(imageOnly);
      if (format != null) builder.append(", format=").append(format);
      // An empty list is left out of the text, just as null scalars are.
      if (!imageURLs.isEmpty()) builder.append(", imageURLs=").append(imageURLs);
      return builder.replace(0, 2, "ProtocolContent{").append('}').toString();
    }

    private static final class ProtoAdapter_ProtocolContent extends ProtoAdapter<ProtocolContent> {
      ProtoAdapter_ProtocolContent() {
        super(FieldEncoding.LENGTH_DELIMITED, ProtocolContent.class);
      }

      @Override
      public int encodedSize(ProtocolContent value) {
        // Each present field adds tag size plus encoded value; for example title "abc" under tag 2
        // costs 1 tag byte + 1 length byte + 3 bytes = 5.
        return (value.idx != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.idx) : 0)
            + (value.title != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.title) : 0)
            + (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.content) : 0)
            + (value.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.url) : 0)
            + (value.imageURL != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.imageURL) : 0)
            + (value.shortURLFlag != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.shortURLFlag) : 0)
            + (value.imageOnly != null ? ProtoAdapter.BOOL.encodedSizeWithTag(7, value.imageOnly) : 0)
            + (value.format != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.format) : 0)
            + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(9, value.imageURLs)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, ProtocolContent value) throws IOException {
        if (value.idx != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.idx);
        if (value.title != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.title);
        if (value.content != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.content);
        if (value.url != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.url);
        if (value.imageURL != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.imageURL);
        if (value.shortURLFlag != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.shortURLFlag);
        if (value.imageOnly != null) ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.imageOnly);
        if (value.format != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.format);
        // Written after format and before the unknown fields, in tag order.
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 9, value.imageURLs);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public ProtocolContent decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.idx(ProtoAdapter.INT32.decode(reader)); break;
            case 2: builder.title(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.content(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.url(ProtoAdapter.STRING.decode(reader)); break;
            case 5: builder.imageURL(ProtoAdapter.STRING.decode(reader)); break;
            case 6: builder.shortURLFlag(ProtoAdapter.INT32.decode(reader)); break;
            case 7: builder.imageOnly(ProtoAdapter.BOOL.decode(reader)); break;
            case 8: builder.format(ProtoAdapter.STRING.decode(reader)); break;
            // Each tag-9 entry adds one element to the Builder's list instead of replacing it, so
            // elements keep the order in which they were read.
            case 9: builder.imageURLs.add(ProtoAdapter.STRING.decode(reader)); break;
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
      public ProtocolContent redact(ProtocolContent value) {
        // No field of this message is stripped, so redaction only removes the unknown fields.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends Message.Builder<ProtocolContent, Builder> {
      public Integer idx;

      public String title;

      public String content;

      public String url;

      public String imageURL;

      public Integer shortURLFlag;

      public Boolean imageOnly;

      public String format;

      /**
       * Public and mutable: callers may add to it directly, as decode does.
       */
      public List<String> imageURLs;

      public Builder() {
        // Starts as an empty list so decode can append tag-9 values without a null check.
        imageURLs = Internal.newMutableList();
      }

      public Builder idx(Integer idx) {
        this.idx = idx;
        return this;
      }

      public Builder title(String title) {
        this.title = title;
        return this;
      }

      public Builder content(String content) {
        this.content = content;
        return this;
      }

      public Builder url(String url) {
        this.url = url;
        return this;
      }

      public Builder imageURL(String imageURL) {
        this.imageURL = imageURL;
        return this;
      }

      public Builder shortURLFlag(Integer shortURLFlag) {
        this.shortURLFlag = shortURLFlag;
        return this;
      }

      public Builder imageOnly(Boolean imageOnly) {
        this.imageOnly = imageOnly;
        return this;
      }

      public Builder format(String format) {
        this.format = format;
        return this;
      }

      /**
       * Rejects the list if any element is null, then stores the caller's list itself; the copy
       * happens in build(), so changes made to that list before build() show up in the message.
       */
      public Builder imageURLs(List<String> imageURLs) {
        Internal.checkElementsNotNull(imageURLs);
        this.imageURLs = imageURLs;
        return this;
      }

      @Override
      public ProtocolContent build() {
        // Builds the unknown fields collected by addUnknownField or addUnknownFields into one byte
        // string and passes them with the known fields to the constructor.
        return new ProtocolContent(idx, title, content, url, imageURL, shortURLFlag, imageOnly, format, imageURLs, super.buildUnknownFields());
      }
    }
  }

  /**
   * SDK payload with the same seven fields and tags as ProtocolContent's tags 1 to 7; bytes of a
   * ProtocolContent decoded here would keep its format and imageURLs entries as unknown fields.
   */
  public static final class SDKContent extends Message<SDKContent, SDKContent.Builder> {
    public static final ProtoAdapter<SDKContent> ADAPTER = new ProtoAdapter_SDKContent();

    private static final long serialVersionUID = 0L;

    /**
     * Like the other DEFAULT_ constants, not applied during decode or build; absent fields remain
     * null.
     */
    public static final Integer DEFAULT_IDX = 0;

    public static final String DEFAULT_TITLE = "";

    public static final String DEFAULT_CONTENT = "";

    public static final String DEFAULT_URL = "";

    public static final String DEFAULT_IMAGEURL = "";

    public static final Integer DEFAULT_SHORTURLFLAG = 0;

    public static final Boolean DEFAULT_IMAGEONLY = false;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer idx;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String title;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String content;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String url;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String imageURL;

    @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer shortURLFlag;

    @WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean imageOnly;

    public SDKContent(Integer idx, String title, String content, String url, String imageURL,
        Integer shortURLFlag, Boolean imageOnly) {
      this(idx, title, content, url, imageURL, shortURLFlag, imageOnly, ByteString.EMPTY);
    }

    public SDKContent(Integer idx, String title, String content, String url, String imageURL,
        Integer shortURLFlag, Boolean imageOnly, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.idx = idx;
      this.title = title;
      this.content = content;
      this.url = url;
      this.imageURL = imageURL;
      this.shortURLFlag = shortURLFlag;
      this.imageOnly = imageOnly;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.idx = idx;
      builder.title = title;
      builder.content = content;
      builder.url = url;
      builder.imageURL = imageURL;
      builder.shortURLFlag = shortURLFlag;
      builder.imageOnly = imageOnly;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof SDKContent)) return false;
      SDKContent o = (SDKContent) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(idx, o.idx)
          && Internal.equals(title, o.title)
          && Internal.equals(content, o.content)
          && Internal.equals(url, o.url)
          && Internal.equals(imageURL, o.imageURL)
          && Internal.equals(shortURLFlag, o.shortURLFlag)
          && Internal.equals(imageOnly, o.imageOnly);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (idx != null ? idx.hashCode() : 0);
        result = result * 37 + (title != null ? title.hashCode() : 0);
        result = result * 37 + (content != null ? content.hashCode() : 0);
        result = result * 37 + (url != null ? url.hashCode() : 0);
        result = result * 37 + (imageURL != null ? imageURL.hashCode() : 0);
        result = result * 37 + (shortURLFlag != null ? shortURLFlag.hashCode() : 0);
        result = result * 37 + (imageOnly != null ? imageOnly.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (idx != null) builder.append(", idx=").append(idx);
      if (title != null) builder.append(", title=").append(title);
      if (content != null) builder.append(", content=").append(content);
      if (url != null) builder.append(", url=").append(url);
      if (imageURL != null) builder.append(", imageURL=").append(imageURL);
      if (shortURLFlag != null) builder.append(", shortURLFlag=").append(shortURLFlag);
      if (imageOnly != null) builder.append(", imageOnly=").append(imageOnly);
      return builder.replace(0, 2, "SDKContent{").append('}').toString();
    }

    private static final class ProtoAdapter_SDKContent extends ProtoAdapter<SDKContent> {
      ProtoAdapter_SDKContent() {
        super(FieldEncoding.LENGTH_DELIMITED, SDKContent.class);
      }

      @Override
      public int encodedSize(SDKContent value) {
        // Only non-null fields add bytes; a value with every field null and no unknown fields
        // sizes to 0.
        return (value.idx != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.idx) : 0)
            + (value.title != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.title) : 0)
            + (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.content) : 0)
            + (value.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.url) : 0)
            + (value.imageURL != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.imageURL) : 0)
            + (value.shortURLFlag != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.shortURLFlag) : 0)
            + (value.imageOnly != null ? ProtoAdapter.BOOL.encodedSizeWithTag(7, value.imageOnly) : 0)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, SDKContent value) throws IOException {
        if (value.idx != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.idx);
        if (value.title != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.title);
        if (value.content != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.content);
        if (value.url != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.url);
        if (value.imageURL != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.imageURL);
        if (value.shortURLFlag != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.shortURLFlag);
        if (value.imageOnly != null) ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.imageOnly);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public SDKContent decode(ProtoReader reader) throws IOException {
        // Same read loop as the other adapters: known tags go to setters, where a repeated tag
        // overwrites the earlier value, and other tags become unknown fields.
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.idx(ProtoAdapter.INT32.decode(reader)); break;
            case 2: builder.title(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.content(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.url(ProtoAdapter.STRING.decode(reader)); break;
            case 5: builder.imageURL(ProtoAdapter.STRING.decode(reader)); break;
            case 6: builder.shortURLFlag(ProtoAdapter.INT32.decode(reader)); break;
            case 7: builder.imageOnly(ProtoAdapter.BOOL.decode(reader)); break;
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
      public SDKContent redact(SDKContent value) {
        // Nothing here is marked for redaction, so only the unknown fields are cleared.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends Message.Builder<SDKContent, Builder> {
      public Integer idx;

      public String title;

      public String content;

      public String url;

      public String imageURL;

      public Integer shortURLFlag;

      public Boolean imageOnly;

      /**
       * All fields start null, which build() accepts because none is required.
       */
      public Builder() {
      }

      public Builder idx(Integer idx) {
        this.idx = idx;
        return this;
      }

      public Builder title(String title) {
        this.title = title;
        return this;
      }

      public Builder content(String content) {
        this.content = content;
        return this;
      }

      public Builder url(String url) {
        this.url = url;
        return this;
      }

      public Builder imageURL(String imageURL) {
        this.imageURL = imageURL;
        return this;
      }

      public Builder shortURLFlag(Integer shortURLFlag) {
        this.shortURLFlag = shortURLFlag;
        return this;
      }

      public Builder imageOnly(Boolean imageOnly) {
        this.imageOnly = imageOnly;
        return this;
      }

      @Override
      public SDKContent build() {
        // No checks: any null field is allowed and is simply omitted when encoded.
        return new SDKContent(idx, title, content, url, imageURL, shortURLFlag, imageOnly, super.buildUnknownFields());
      }
    }
  }

  /**
   * Browser payload holding a single required share address.
   */
  public static final class BrowserContent extends Message<BrowserContent, BrowserContent.Builder> {
    public static final ProtoAdapter<BrowserContent> ADAPTER = new ProtoAdapter_BrowserContent();

    private static final long serialVersionUID = 0L;

    /**
     * Not used when shareURL is absent: build() throws instead of filling it in.
     */
    public static final String DEFAULT_SHAREURL = "";

    /**
     * REQUIRED: a message missing tag 1 cannot be built, so decoding such input fails.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String shareURL;

    public BrowserContent(String shareURL) {
      this(shareURL, ByteString.EMPTY);
    }

    public BrowserContent(String shareURL, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.shareURL = shareURL;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.shareURL = shareURL;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof BrowserContent)) return false;
      BrowserContent o = (BrowserContent) other;
      // Values produced by the Builder always have a non-null shareURL, and this comparison calls
      // it directly.
      return unknownFields().equals(o.unknownFields())
          && shareURL.equals(o.shareURL);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + shareURL.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // The field is printed without a null test, and always adds the separator that replace then
      // removes, giving for example "BrowserContent{shareURL=x}".
      builder.append(", shareURL=").append(shareURL);
      return builder.replace(0, 2, "BrowserContent{").append('}').toString();
    }

    private static final class ProtoAdapter_BrowserContent extends ProtoAdapter<BrowserContent> {
      ProtoAdapter_BrowserContent() {
        super(FieldEncoding.LENGTH_DELIMITED, BrowserContent.class);
      }

      @Override
      public int encodedSize(BrowserContent value) {
        // The required field is sized without a null test, since build() refuses a null shareURL.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.shareURL)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, BrowserContent value) throws IOException {
        // Written unconditionally, matching encodedSize; the unknown-field bytes follow.
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.shareURL);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public BrowserContent decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // A later tag-1 entry replaces an earlier one.
            case 1: builder.shareURL(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              Object value = fieldEncoding.rawProtoAdapter().decode(reader);
              builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        }
        reader.endMessage(token);
        // build() throws here when the input had no tag 1, so a decode never returns a
        // BrowserContent without shareURL.
        return builder.build();
      }

      @Override
      public BrowserContent redact(BrowserContent value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends Message.Builder<BrowserContent, Builder> {
      public String shareURL;

      public Builder() {
      }

      public Builder shareURL(String shareURL) {
        this.shareURL = shareURL;
        return this;
      }

      @Override
      public BrowserContent build() {
        // The throw produces an exception that names the missing shareURL field.
        if (shareURL == null) {
          throw Internal.missingRequiredFields(shareURL, "shareURL");
        }
        return new BrowserContent(shareURL, super.buildUnknownFields());
      }
    }
  }

  /**
   * Builder for the outer message; decode fills it tag by tag, and newBuilder copies an existing
   * value into it.
   */
  public static final class Builder extends Message.Builder<PBShareContent, Builder> {
    public BrowserContent browserContent;

    public SDKContent sdkContent;

    public ProtocolContent protocolContent;

    public Builder() {
    }

    public Builder browserContent(BrowserContent browserContent) {
      this.browserContent = browserContent;
      return this;
    }

    public Builder sdkContent(SDKContent sdkContent) {
      this.sdkContent = sdkContent;
      return this;
    }

    public Builder protocolContent(ProtocolContent protocolContent) {
      this.protocolContent = protocolContent;
      return this;
    }

    @Override
    public PBShareContent build() {
      // No required check: any of the three nested payloads may be null, and missing ones are
      // skipped when encoded.
      return new PBShareContent(browserContent, sdkContent, protocolContent, super.buildUnknownFields());
    }
  }
}
