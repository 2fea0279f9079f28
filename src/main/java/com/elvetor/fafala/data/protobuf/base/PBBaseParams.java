/*
 * Models a common request envelope with four required fields (deviceId, version, os, timestamp)
 * and four optional ones (data bytes plus three int32 values), serialised with the Wire protobuf
 * library. A Builder collects values and build() throws if any required field is null; ADAPTER
 * decodes bytes into that same Builder and encodes instances back, writing optional fields only
 * when non-null. Optional fields therefore travel as null, and equals, hashCode, toString and the
 * encoder all treat null as absent rather than as a default. Unknown tags are kept verbatim
 * through decode, newBuilder and encode.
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

public final class PBBaseParams extends Message<PBBaseParams, PBBaseParams.Builder> {
  public static final ProtoAdapter<PBBaseParams> ADAPTER = new ProtoAdapter_PBBaseParams();

  private static final long serialVersionUID = 0L;

  /**
   * These constants are exposed for callers only; the builder and adapter never fill them in, so
   * an absent optional field stays null instead of reading as 0 or empty.
   */
  public static final String DEFAULT_DEVICEID = "";

  public static final String DEFAULT_VERSION = "";

  public static final Integer DEFAULT_OS = 0;

  public static final Integer DEFAULT_TIMESTAMP = 0;

  /**
   * ByteString is immutable, so sharing ByteString.EMPTY as a public constant cannot be altered
   * through it.
   */
  public static final ByteString DEFAULT_DATA = ByteString.EMPTY;

  public static final Integer DEFAULT_BUILDVERSION = 0;

  public static final Integer DEFAULT_CHANNELID = 0;

  public static final Integer DEFAULT_SUBCHANNELID = 0;

  /**
   * 设备ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String deviceId;

  /**
   * App 版本号
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String version;

  /**
   * 系统类型
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer os;

  /**
   * 请求发起的时间
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer timestamp;

  /**
   * 数据
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString data;

  /**
   * App 编译版本号
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer buildVersion;

  /**
   * 主渠道ID
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer channelId;

  /**
   * 子渠道ID
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer subChannelId;

  public PBBaseParams(String deviceId, String version, Integer os, Integer timestamp, ByteString data, Integer buildVersion, Integer channelId, Integer subChannelId) {
    this(deviceId, version, os, timestamp, data, buildVersion, channelId, subChannelId, ByteString.EMPTY);
  }

  /**
   * Values are stored as given; the required-field check lives only in Builder.build(), which is
   * also what ADAPTER.decode ends with.
   */
  public PBBaseParams(String deviceId, String version, Integer os, Integer timestamp, ByteString data, Integer buildVersion, Integer channelId, Integer subChannelId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.deviceId = deviceId;
    this.version = version;
    this.os = os;
    this.timestamp = timestamp;
    this.data = data;
    this.buildVersion = buildVersion;
    this.channelId = channelId;
    this.subChannelId = subChannelId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.deviceId = deviceId;
    builder.version = version;
    builder.os = os;
    builder.timestamp = timestamp;
    builder.data = data;
    builder.buildVersion = buildVersion;
    builder.channelId = channelId;
    builder.subChannelId = subChannelId;
    // Copying unknown fields lets a decoded message be edited and re-encoded without losing tags
    // this class does not declare.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBBaseParams)) return false;
    PBBaseParams o = (PBBaseParams) other;
    // Required fields are compared with equals directly since build() guarantees them non-null;
    // optional ones go through Internal.equals so that two nulls match, while null and a set value
    // do not.
    return unknownFields().equals(o.unknownFields())
        && deviceId.equals(o.deviceId)
        && version.equals(o.version)
        && os.equals(o.os)
        && timestamp.equals(o.timestamp)
        && Internal.equals(data, o.data)
        && Internal.equals(buildVersion, o.buildVersion)
        && Internal.equals(channelId, o.channelId)
        && Internal.equals(subChannelId, o.subChannelId);
  }

  @Override
  public int hashCode() {
    // Each absent optional field folds in 0, the same as an Integer of 0, so buildVersion null and
    // buildVersion 0 hash alike even though equals tells them apart. The result is cached in the
    // inherited hashCode field, with 0 meaning not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + deviceId.hashCode();
      result = result * 37 + version.hashCode();
      result = result * 37 + os.hashCode();
      result = result * 37 + timestamp.hashCode();
      result = result * 37 + (data != null ? data.hashCode() : 0);
      result = result * 37 + (buildVersion != null ? buildVersion.hashCode() : 0);
      result = result * 37 + (channelId != null ? channelId.hashCode() : 0);
      result = result * 37 + (subChannelId != null ? subChannelId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", deviceId=").append(deviceId);
    builder.append(", version=").append(version);
    builder.append(", os=").append(os);
    builder.append(", timestamp=").append(timestamp);
    // Optional fields appear only when set, so a message with just the required ones prints as
    // "PBBaseParams{deviceId=..., version=..., os=..., timestamp=...}" once replace swaps the
    // leading ", " of the deviceId entry for the prefix.
    if (data != null) builder.append(", data=").append(data);
    if (buildVersion != null) builder.append(", buildVersion=").append(buildVersion);
    if (channelId != null) builder.append(", channelId=").append(channelId);
    if (subChannelId != null) builder.append(", subChannelId=").append(subChannelId);
    return builder.replace(0, 2, "PBBaseParams{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBBaseParams, Builder> {
    /**
     * 设备ID
     */
    public String deviceId;

    /**
     * App 版本号
     */
    public String version;

    /**
     * 系统类型
     */
    public Integer os;

    /**
     * 请求发起的时间
     */
    public Integer timestamp;

    /**
     * 数据
     */
    public ByteString data;

    /**
     * App 编译版本号
     */
    public Integer buildVersion;

    /**
     * 主渠道ID
     */
    public Integer channelId;

    /**
     * 子渠道ID
     */
    public Integer subChannelId;

    public Builder() {
    }

    /**
     * 设备ID
     */
    public Builder deviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    /**
     * App 版本号
     */
    public Builder version(String version) {
      this.version = version;
      return this;
    }

    /**
     * 系统类型
     */
    public Builder os(Integer os) {
      this.os = os;
      return this;
    }

    /**
     * 请求发起的时间
     */
    public Builder timestamp(Integer timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    /**
     * 数据
     */
    public Builder data(ByteString data) {
      this.data = data;
      return this;
    }

    /**
     * App 编译版本号
     */
    public Builder buildVersion(Integer buildVersion) {
      this.buildVersion = buildVersion;
      return this;
    }

    /**
     * 主渠道ID
     */
    public Builder channelId(Integer channelId) {
      this.channelId = channelId;
      return this;
    }

    /**
     * 子渠道ID
     */
    public Builder subChannelId(Integer subChannelId) {
      this.subChannelId = subChannelId;
      return this;
    }

    @Override
    public PBBaseParams build() {
      // Only these four are checked; Internal.missingRequiredFields throws and names every one
      // that is null, while optional fields pass through to the instance as null.
      if (deviceId == null
          || version == null
          || os == null
          || timestamp == null) {
        throw Internal.missingRequiredFields(deviceId, "deviceId", version, "version", os, "os", timestamp, "timestamp");
      }
      return new PBBaseParams(deviceId, version, os, timestamp, data, buildVersion, channelId, subChannelId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBBaseParams extends ProtoAdapter<PBBaseParams> {
    ProtoAdapter_PBBaseParams() {
      super(FieldEncoding.LENGTH_DELIMITED, PBBaseParams.class);
    }

    @Override
    public int encodedSize(PBBaseParams value) {
      // Absent optional fields cost nothing. For example, deviceId "abc" under tag 1 takes one key
      // byte, one length byte and three UTF-8 bytes, 5 in all, and 200 bytes of data under tag 5
      // take 1 + 2 + 200 = 203 because the length 200 needs a two-byte varint.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.deviceId)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.version)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.os)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.timestamp)
          + (value.data != null ? ProtoAdapter.BYTES.encodedSizeWithTag(5, value.data) : 0)
          + (value.buildVersion != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.buildVersion) : 0)
          + (value.channelId != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.channelId) : 0)
          + (value.subChannelId != null ? ProtoAdapter.INT32.encodedSizeWithTag(8, value.subChannelId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBBaseParams value) throws IOException {
      // The null checks must stay in step with encodedSize, since when this message is nested its
      // computed size is written as the length prefix ahead of these bytes.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.deviceId);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.version);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.os);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.timestamp);
      if (value.data != null) ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.data);
      if (value.buildVersion != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.buildVersion);
      if (value.channelId != null) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.channelId);
      if (value.subChannelId != null) ProtoAdapter.INT32.encodeWithTag(writer, 8, value.subChannelId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBBaseParams decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Fields may arrive in any order, and the last value seen for a tag wins. A missing tag 1 to
      // 4 is only reported when build() throws after the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.deviceId(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.version(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.os(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.timestamp(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.data(ProtoAdapter.BYTES.decode(reader)); break;
          case 6: builder.buildVersion(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.channelId(ProtoAdapter.INT32.decode(reader)); break;
          case 8: builder.subChannelId(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // An unrecognised tag is read with the raw adapter for its wire type and kept, so it
            // is written back after the known fields on encode.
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
    public PBBaseParams redact(PBBaseParams value) {
      // Every declared field is carried over unchanged, including the data reference, so the copy
      // differs from the input only by having no unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
