/*
 * Holds one mission setting, a float reward amount and an int target count, both required, and
 * converts it to and from protobuf bytes with Wire. decode() fills a Builder tag by tag and ends
 * with build(), which rejects a message missing either field. encode() writes the same two tags
 * followed by any unknown fields kept from decoding.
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

public final class PBFollowerMissionConfig extends Message<PBFollowerMissionConfig, PBFollowerMissionConfig.Builder> {
  public static final ProtoAdapter<PBFollowerMissionConfig> ADAPTER = new ProtoAdapter_PBFollowerMissionConfig();

  private static final long serialVersionUID = 0L;

  /**
   * Default reward; build() does not fall back to it, so an unset money still fails.
   */
  public static final Float DEFAULT_MONEY = 0F;

  public static final Integer DEFAULT_TARGETAMOUNT = 0;

  /**
   * 领取报酬
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
      label = WireField.Label.REQUIRED
  )
  public final Float money;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer targetAmount;

  /**
   * Skips the null checks that Builder.build() performs, so both arguments must be non-null for
   * equals and hashCode to work.
   */
  public PBFollowerMissionConfig(Float money, Integer targetAmount) {
    this(money, targetAmount, ByteString.EMPTY);
  }

  public PBFollowerMissionConfig(Float money, Integer targetAmount, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.money = money;
    this.targetAmount = targetAmount;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.money = money;
    builder.targetAmount = targetAmount;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * money is compared with Float.equals, which compares bit patterns, so NaN equals NaN but 0.0
   * and -0.0 are different.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBFollowerMissionConfig)) return false;
    PBFollowerMissionConfig o = (PBFollowerMissionConfig) other;
    return unknownFields().equals(o.unknownFields())
        && money.equals(o.money)
        && targetAmount.equals(o.targetAmount);
  }

  /**
   * Cached in Message's hashCode field, where zero means not yet computed. Float.hashCode also
   * works from the bit pattern, which keeps it consistent with equals.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + money.hashCode();
      result = result * 37 + targetAmount.hashCode();
      hashCode = result;
    }
    return result;
  }

  /**
   * Produces output such as PBFollowerMissionConfig{money=1.5, targetAmount=30} once the leading
   * ", " is replaced by the prefix.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", money=").append(money);
    builder.append(", targetAmount=").append(targetAmount);
    return builder.replace(0, 2, "PBFollowerMissionConfig{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBFollowerMissionConfig, Builder> {
    public Float money;

    public Integer targetAmount;

    public Builder() {
    }

    public Builder money(Float money) {
      this.money = money;
      return this;
    }

    public Builder targetAmount(Integer targetAmount) {
      this.targetAmount = targetAmount;
      return this;
    }

    @Override
    public PBFollowerMissionConfig build() {
      // Both fields are checked together so the exception names every missing one.
      if (money == null
          || targetAmount == null) {
        throw Internal.missingRequiredFields(money, "money",
            targetAmount, "targetAmount");
      }
      return new PBFollowerMissionConfig(money, targetAmount, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBFollowerMissionConfig extends ProtoAdapter<PBFollowerMissionConfig> {
    ProtoAdapter_PBFollowerMissionConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, PBFollowerMissionConfig.class);
    }

    @Override
    public int encodedSize(PBFollowerMissionConfig value) {
      // money is a fixed 32-bit field, so it always costs 5 bytes with its tag. targetAmount is a
      // varint: 30 takes 2 bytes, while a negative count takes 11 because negative int32 values
      // are sign-extended to 10 bytes.
      return ProtoAdapter.FLOAT.encodedSizeWithTag(1, value.money)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.targetAmount)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBFollowerMissionConfig value) throws IOException {
      ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.money);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.targetAmount);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBFollowerMissionConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence wins.
          case 1: builder.money(ProtoAdapter.FLOAT.decode(reader)); break;
          case 2: builder.targetAmount(ProtoAdapter.INT32.decode(reader)); break;
          // Other tags are kept as unknown fields instead of being discarded.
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
    public PBFollowerMissionConfig redact(PBFollowerMissionConfig value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
