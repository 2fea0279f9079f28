/*
 * Holds update or patch information for display and download: a download location, a version name
 * and a description text, all three required. Builder.build refuses to produce a message if any of
 * them is null. ADAPTER encodes them under tags 1 to 3 and decodes by filling a Builder, so
 * incomplete input fails the same check. newBuilder copies a message, including its unknown
 * fields, back into a Builder for modification.
 */
package com.elvetor.fafala.data.protobuf.update;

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
 *
 * 升级(补丁)信息
 *
 */
public final class PBUpdateInfo extends Message<PBUpdateInfo, PBUpdateInfo.Builder> {
  /**
   * Shared codec for this message type; the constructor passes it to the superclass, and decode
   * returns new instances through Builder.build.
   */
  public static final ProtoAdapter<PBUpdateInfo> ADAPTER = new ProtoAdapter_PBUpdateInfo();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_DOWNLOADURL = "";

  public static final String DEFAULT_VERNAME = "";

  public static final String DEFAULT_INSTRU = "";

  /**
   * app/patch下载地址
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String downloadUrl;

  /**
   * APK/补丁版本号
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String verName;

  /**
   * 升级描述
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String instru;

  /**
   * Convenience form with no unknown fields; values passed here are stored as given, without the
   * null check that build performs.
   */
  public PBUpdateInfo(String downloadUrl, String verName, String instru) {
    this(downloadUrl, verName, instru, ByteString.EMPTY);
  }

  public PBUpdateInfo(String downloadUrl, String verName, String instru, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.downloadUrl = downloadUrl;
    this.verName = verName;
    this.instru = instru;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.downloadUrl = downloadUrl;
    builder.verName = verName;
    builder.instru = instru;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBUpdateInfo)) return false;
    PBUpdateInfo o = (PBUpdateInfo) other;
    // Every field goes through Internal.equals, which also handles null values when a message was
    // made by calling the constructor directly.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(downloadUrl, o.downloadUrl)
        && Internal.equals(verName, o.verName)
        && Internal.equals(instru, o.instru);
  }

  @Override
  public int hashCode() {
    // Reuses the hash cached in the inherited field; a computed hash of 0 cannot be told apart
    // from "not yet computed", so it is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (downloadUrl != null ? downloadUrl.hashCode() : 0);
      result = result * 37 + (verName != null ? verName.hashCode() : 0);
      result = result * 37 + (instru != null ? instru.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Null fields are skipped; if all three are null the builder is empty, replace clamps its end
    // to length 0, and the result is "PBUpdateInfo{}".
    if (downloadUrl != null) builder.append(", downloadUrl=").append(downloadUrl);
    if (verName != null) builder.append(", verName=").append(verName);
    if (instru != null) builder.append(", instru=").append(instru);
    return builder.replace(0, 2, "PBUpdateInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_PBUpdateInfo extends ProtoAdapter<PBUpdateInfo> {
    ProtoAdapter_PBUpdateInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, PBUpdateInfo.class);
    }

    @Override
    public int encodedSize(PBUpdateInfo value) {
      // All three strings are counted unconditionally because they are required; the total has to
      // match what encode writes byte for byte.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.downloadUrl)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.verName)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.instru)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBUpdateInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.downloadUrl);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.verName);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.instru);
      // Unknown fields collected during decode are appended after the declared fields, which keeps
      // them through a round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBUpdateInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag reports -1 at the end of this message; a later copy of a tag replaces
      // the value set by an earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.downloadUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.verName(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.instru(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Undeclared tags are decoded by their wire type and kept as unknown fields rather
            // than discarded.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Fails with the required-fields exception when any of tags 1 to 3 was absent in the input.
      return builder.build();
    }

    @Override
    public PBUpdateInfo redact(PBUpdateInfo value) {
      // Keeps all three declared fields and only clears unknown fields, since none of the declared
      // fields is marked as redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBUpdateInfo, Builder> {
    public String downloadUrl;

    public String verName;

    public String instru;

    public Builder() {
    }

    /**
     * app/patch下载地址
     */
    public Builder downloadUrl(String downloadUrl) {
      this.downloadUrl = downloadUrl;
      return this;
    }

    /**
     * APK/补丁版本号
     */
    public Builder verName(String verName) {
      this.verName = verName;
      return this;
    }

    /**
     * 升级描述
     */
    public Builder instru(String instru) {
      this.instru = instru;
      return this;
    }

    @Override
    public PBUpdateInfo build() {
      // All three fields are required, so a null in any of them stops the build; the exception
      // lists which ones are missing.
      if (downloadUrl == null
          || verName == null
          || instru == null) {
        throw Internal.missingRequiredFields(downloadUrl, "downloadUrl",
            verName, "verName",
            instru, "instru");
      }
      return new PBUpdateInfo(downloadUrl, verName, instru, super.buildUnknownFields());
    }
  }
}
