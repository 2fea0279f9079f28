/*
 * Holds the parameters of an Android patch-update query: the app's version name, its current patch
 * version number, and an optional source channel, all as a Wire protobuf message. Instances come
 * from Builder.build, which rejects a missing versionName or patchVer, or from the constructors,
 * which do no checks. ADAPTER writes the fields under tags 1 to 3. Its decode fills a fresh
 * Builder, so decoded input passes the same required-field check. newBuilder copies a message back
 * into a Builder, and unknown fields ride along so they survive a decode and re-encode round trip.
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
 * 获取android补丁升级信息
 *
 */
public final class PBGetAndroidPatchParams extends Message<PBGetAndroidPatchParams, PBGetAndroidPatchParams.Builder> {
  /**
   * Single codec instance, handed to the superclass by the constructor so each message can encode
   * itself.
   */
  public static final ProtoAdapter<PBGetAndroidPatchParams> ADAPTER = new ProtoAdapter_PBGetAndroidPatchParams();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_PATCHVER = 0;

  public static final String DEFAULT_VERSIONNAME = "";

  public static final String DEFAULT_CHANNEL = "";

  /**
   * 当前APP的版本号
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String versionName;

  /**
   * 当前补丁版本号
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer patchVer;

  /**
   * APK来源渠道
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String channel;

  /**
   * Builds a message with no unknown fields; unlike Builder.build it does not reject null required
   * fields.
   */
  public PBGetAndroidPatchParams(String versionName, Integer patchVer, String channel) {
    this(versionName, patchVer, channel, ByteString.EMPTY);
  }

  public PBGetAndroidPatchParams(String versionName, Integer patchVer, String channel, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.versionName = versionName;
    this.patchVer = patchVer;
    this.channel = channel;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.versionName = versionName;
    builder.patchVer = patchVer;
    builder.channel = channel;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBGetAndroidPatchParams)) return false;
    PBGetAndroidPatchParams o = (PBGetAndroidPatchParams) other;
    // versionName and patchVer are compared with plain equals, since Builder.build guarantees they
    // are non-null; channel is optional and may be null, hence Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && versionName.equals(o.versionName)
        && patchVer.equals(o.patchVer)
        && Internal.equals(channel, o.channel);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // message whose hash really is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + versionName.hashCode();
      result = result * 37 + patchVer.hashCode();
      result = result * 37 + (channel != null ? channel.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every part starts with ", " and the replace below swaps the first two characters for the
    // class prefix, so ", versionName=2.1, patchVer=3" becomes
    // "PBGetAndroidPatchParams{versionName=2.1, patchVer=3}".
    builder.append(", versionName=").append(versionName);
    builder.append(", patchVer=").append(patchVer);
    if (channel != null) builder.append(", channel=").append(channel);
    return builder.replace(0, 2, "PBGetAndroidPatchParams{").append('}').toString();
  }

  private static final class ProtoAdapter_PBGetAndroidPatchParams extends ProtoAdapter<PBGetAndroidPatchParams> {
    ProtoAdapter_PBGetAndroidPatchParams() {
      super(FieldEncoding.LENGTH_DELIMITED, PBGetAndroidPatchParams.class);
    }

    @Override
    public int encodedSize(PBGetAndroidPatchParams value) {
      // Must equal the number of bytes encode writes, so it uses the same tags and the same null
      // check on channel.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.versionName)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.patchVer)
          + (value.channel != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.channel) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetAndroidPatchParams value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.versionName);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.patchVer);
      // A null channel is left out of the output entirely, so decoding the result gives channel
      // null again.
      if (value.channel != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.channel);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetAndroidPatchParams decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag returns -1 at the end of this message; a tag that appears twice
      // overwrites the earlier value in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.versionName(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.patchVer(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.channel(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags this class does not declare are read with the raw adapter for their wire type
            // and stored, so encode writes them back unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Going through build means input lacking tag 1 or tag 2 throws the required-fields
      // exception rather than returning a partial message.
      return builder.build();
    }

    @Override
    public PBGetAndroidPatchParams redact(PBGetAndroidPatchParams value) {
      // No declared field is marked as redacted, so only the unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBGetAndroidPatchParams, Builder> {
    public String versionName;

    public Integer patchVer;

    public String channel;

    public Builder() {
    }

    /**
     * 当前APP的版本号
     */
    public Builder versionName(String versionName) {
      this.versionName = versionName;
      return this;
    }

    /**
     * 当前补丁版本号
     */
    public Builder patchVer(Integer patchVer) {
      this.patchVer = patchVer;
      return this;
    }

    /**
     * APK来源渠道
     */
    public Builder channel(String channel) {
      this.channel = channel;
      return this;
    }

    @Override
    public PBGetAndroidPatchParams build() {
      // channel is not checked, so it may stay null; the exception names whichever of the two
      // required fields is null.
      if (versionName == null || patchVer == null) {
        throw Internal.missingRequiredFields(versionName, "versionName",
            patchVer, "patchVer");
      }
      return new PBGetAndroidPatchParams(versionName, patchVer, channel, super.buildUnknownFields());
    }
  }
}
