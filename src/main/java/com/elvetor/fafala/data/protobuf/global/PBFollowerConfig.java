/*
 * Holds three required mission configurations, which the field comments label daily, weekly and
 * monthly, plus an optional tutorial link. It converts them to and from protobuf bytes with Wire.
 * The nested adapter decodes by filling a Builder and calling build(), which insists only on the
 * three mission configs, so tutorialURL may stay null throughout. Each method that touches
 * tutorialURL checks for null first: equals uses Internal.equals, hashCode adds 0, toString and
 * encode skip it, and encodedSize counts nothing for it. Each mission config is encoded, decoded
 * and redacted through PBFollowerMissionConfig.ADAPTER.
 */
package com.elvetor.fafala.data.protobuf.global;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PBFollowerConfig extends Message<PBFollowerConfig, PBFollowerConfig.Builder> {
  public static final ProtoAdapter<PBFollowerConfig> ADAPTER = new ProtoAdapter_PBFollowerConfig();

  private static final long serialVersionUID = 0L;

  /**
   * Default for the optional link; build() leaves a missing link as null rather than applying this
   * value.
   */
  public static final String DEFAULT_TUTORIALURL = "";

  /**
   * 每日
   */
  @WireField(
      tag = 1,
      adapter = "com.elvetor.fafala.data.protobuf.global.PBFollowerMissionConfig#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBFollowerMissionConfig daily;

  /**
   * 每周
   */
  @WireField(
      tag = 2,
      adapter = "com.elvetor.fafala.data.protobuf.global.PBFollowerMissionConfig#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBFollowerMissionConfig weekly;

  /**
   * 每月
   */
  @WireField(
      tag = 3,
      adapter = "com.elvetor.fafala.data.protobuf.global.PBFollowerMissionConfig#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBFollowerMissionConfig monthly;

  /**
   * 教程链接
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tutorialURL;

  /**
   * Does not check the three required configs for null the way Builder.build() does.
   */
  public PBFollowerConfig(PBFollowerMissionConfig daily, PBFollowerMissionConfig weekly,
      PBFollowerMissionConfig monthly, String tutorialURL) {
    this(daily, weekly, monthly, tutorialURL, ByteString.EMPTY);
  }

  public PBFollowerConfig(PBFollowerMissionConfig daily, PBFollowerMissionConfig weekly,
      PBFollowerMissionConfig monthly, String tutorialURL, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.daily = daily;
    this.weekly = weekly;
    this.monthly = monthly;
    this.tutorialURL = tutorialURL;
  }

  /**
   * Copies all fields and the retained unknown bytes, so an unchanged builder rebuilds an equal
   * message.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.daily = daily;
    builder.weekly = weekly;
    builder.monthly = monthly;
    builder.tutorialURL = tutorialURL;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * The required configs are compared with equals() directly, which relies on them being non-null.
   * The optional link uses a null-tolerant comparison, so two messages that both lack it still
   * compare equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBFollowerConfig)) return false;
    PBFollowerConfig o = (PBFollowerConfig) other;
    return unknownFields().equals(o.unknownFields())
        && daily.equals(o.daily)
        && weekly.equals(o.weekly)
        && monthly.equals(o.monthly)
        && Internal.equals(tutorialURL, o.tutorialURL);
  }

  /**
   * Computed once and cached in Message's hashCode field, where zero means not yet computed; a
   * null link contributes 0 after the multiply by 37.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + daily.hashCode();
      result = result * 37 + weekly.hashCode();
      result = result * 37 + monthly.hashCode();
      result = result * 37 + (tutorialURL != null ? tutorialURL.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Each part starts with ", " and the first two characters are then replaced by the class prefix.
   * Without a link the output ends after monthly, e.g. PBFollowerConfig{daily=..., weekly=...,
   * monthly=...}.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", daily=").append(daily);
    builder.append(", weekly=").append(weekly);
    builder.append(", monthly=").append(monthly);
    if (tutorialURL != null) builder.append(", tutorialURL=").append(tutorialURL);
    return builder.replace(0, 2, "PBFollowerConfig{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBFollowerConfig, Builder> {
    public PBFollowerMissionConfig daily;

    public PBFollowerMissionConfig weekly;

    public PBFollowerMissionConfig monthly;

    public String tutorialURL;

    public Builder() {
    }

    public Builder daily(PBFollowerMissionConfig daily) {
      this.daily = daily;
      return this;
    }

    public Builder weekly(PBFollowerMissionConfig weekly) {
      this.weekly = weekly;
      return this;
    }

    public Builder monthly(PBFollowerMissionConfig monthly) {
      this.monthly = monthly;
      return this;
    }

    public Builder tutorialURL(String tutorialURL) {
      this.tutorialURL = tutorialURL;
      return this;
    }

    @Override
    public PBFollowerConfig build() {
      // Only tags 1 to 3 are required, so a message decoded without tag 4 still builds, with
      // tutorialURL null.
      if (daily == null
          || weekly == null
          || monthly == null) {
        throw Internal.missingRequiredFields(daily, "daily",
            weekly, "weekly",
            monthly, "monthly");
      }
      return new PBFollowerConfig(daily, weekly, monthly, tutorialURL, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBFollowerConfig extends ProtoAdapter<PBFollowerConfig> {
    ProtoAdapter_PBFollowerConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, PBFollowerConfig.class);
    }

    @Override
    public int encodedSize(PBFollowerConfig value) {
      // Must match the bytes encode() writes; the optional link is counted only when present,
      // mirroring the null check in encode().
      return PBFollowerMissionConfig.ADAPTER.encodedSizeWithTag(1, value.daily)
          + PBFollowerMissionConfig.ADAPTER.encodedSizeWithTag(2, value.weekly)
          + PBFollowerMissionConfig.ADAPTER.encodedSizeWithTag(3, value.monthly)
          + (value.tutorialURL != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.tutorialURL) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBFollowerConfig value) throws IOException {
      // Each config is written as a nested length-delimited message under its own tag in ascending
      // tag order, followed by the preserved unknown bytes.
      PBFollowerMissionConfig.ADAPTER.encodeWithTag(writer, 1, value.daily);
      PBFollowerMissionConfig.ADAPTER.encodeWithTag(writer, 2, value.weekly);
      PBFollowerMissionConfig.ADAPTER.encodeWithTag(writer, 3, value.monthly);
      if (value.tutorialURL != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.tutorialURL);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBFollowerConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage() must be passed back to endMessage() once nextTag() signals
      // the end with -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag replaces the earlier value instead of merging with it, so if tag 1
          // arrives twice only the second daily config is kept.
          case 1: builder.daily(PBFollowerMissionConfig.ADAPTER.decode(reader)); break;
          case 2: builder.weekly(PBFollowerMissionConfig.ADAPTER.decode(reader)); break;
          case 3: builder.monthly(PBFollowerMissionConfig.ADAPTER.decode(reader)); break;
          case 4: builder.tutorialURL(ProtoAdapter.STRING.decode(reader)); break;
          // Unrecognised tags are read by the raw adapter for their wire type and kept, so
          // encode() can write them back.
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
    public PBFollowerConfig redact(PBFollowerConfig value) {
      Builder builder = value.newBuilder();
      builder.daily = PBFollowerMissionConfig.ADAPTER.redact(builder.daily);
      builder.weekly = PBFollowerMissionConfig.ADAPTER.redact(builder.weekly);
      builder.monthly = PBFollowerMissionConfig.ADAPTER.redact(builder.monthly);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
