/*
 * Carries a request that pairs a nested login message with two required int32 values, aid and
 * operate, and converts it to and from protobuf wire bytes with the Wire library. Callers fill a
 * Builder whose build() rejects any null field, or decode bytes through ADAPTER, which feeds each
 * parsed field into that same Builder. Instances are immutable, and newBuilder() copies one back
 * into a Builder for edits. Unrecognised tags read from the wire are kept as unknownFields and
 * written back out after the known fields.
 */
package com.elvetor.fafala.data.protobuf.article;

import com.elvetor.fafala.data.protobuf.user.PBUserTokenParams;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PBUserOperateArticleParams extends Message<PBUserOperateArticleParams, PBUserOperateArticleParams.Builder> {
  public static final ProtoAdapter<PBUserOperateArticleParams> ADAPTER = new ProtoAdapter_PBUserOperateArticleParams();

  private static final long serialVersionUID = 0L;

  /**
   * Declared defaults only: build() and decode never substitute them, so a message lacking aid or
   * operate is rejected rather than filled with 0.
   */
  public static final Integer DEFAULT_AID = 0;

  public static final Integer DEFAULT_OPERATE = 0;

  /**
   * 登录信息
   */
  @WireField(
      tag = 1,
      adapter = "com.elvetor.fafala.data.protobuf.user.PBUserTokenParams#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBUserTokenParams loginInfo;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer aid;

  /**
   * 操作项
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer operate;

  public PBUserOperateArticleParams(PBUserTokenParams loginInfo, Integer aid, Integer operate) {
    this(loginInfo, aid, operate, ByteString.EMPTY);
  }

  public PBUserOperateArticleParams(PBUserTokenParams loginInfo, Integer aid, Integer operate, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.loginInfo = loginInfo;
    this.aid = aid;
    this.operate = operate;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.loginInfo = loginInfo;
    builder.aid = aid;
    builder.operate = operate;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBUserOperateArticleParams)) return false;
    PBUserOperateArticleParams o = (PBUserOperateArticleParams) other;
    // Unknown fields take part in equality, so equal known values still differ if one side was
    // decoded with extra tags. Required fields are dereferenced directly and must be non-null, as
    // build() ensures.
    return unknownFields().equals(o.unknownFields())
        && loginInfo.equals(o.loginInfo)
        && aid.equals(o.aid)
        && operate.equals(o.operate);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache inherited from Message, where 0 means not yet computed, so a hash that
    // works out to 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + loginInfo.hashCode();
      result = result * 37 + aid.hashCode();
      result = result * 37 + operate.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", loginInfo=").append(loginInfo);
    builder.append(", aid=").append(aid);
    builder.append(", operate=").append(operate);
    // Every part starts with ", ", so replacing the first two characters swaps that separator for
    // the prefix: ", loginInfo=L, aid=5, operate=1" becomes
    // "PBUserOperateArticleParams{loginInfo=L, aid=5, operate=1}".
    return builder.replace(0, 2, "PBUserOperateArticleParams{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBUserOperateArticleParams, Builder> {
    /**
     * 登录信息
     */
    public PBUserTokenParams loginInfo;

    public Integer aid;

    /**
     * 操作项
     */
    public Integer operate;

    public Builder() {
    }

    /**
     * 登录信息
     */
    public Builder loginInfo(PBUserTokenParams loginInfo) {
      this.loginInfo = loginInfo;
      return this;
    }

    public Builder aid(Integer aid) {
      this.aid = aid;
      return this;
    }

    /**
     * 操作项
     */
    public Builder operate(Integer operate) {
      this.operate = operate;
      return this;
    }

    @Override
    public PBUserOperateArticleParams build() {
      // Any null field makes Internal.missingRequiredFields throw, naming the missing ones, so a
      // decoded payload without tag 2 never becomes an instance.
      if (loginInfo == null
          || aid == null
          || operate == null) {
        throw Internal.missingRequiredFields(loginInfo, "loginInfo", aid, "aid", operate, "operate");
      }
      return new PBUserOperateArticleParams(loginInfo, aid, operate, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBUserOperateArticleParams extends ProtoAdapter<PBUserOperateArticleParams> {
    ProtoAdapter_PBUserOperateArticleParams() {
      super(FieldEncoding.LENGTH_DELIMITED, PBUserOperateArticleParams.class);
    }

    @Override
    public int encodedSize(PBUserOperateArticleParams value) {
      // Sums key plus value bytes per field and the raw unknown bytes: aid=5 under tag 2 costs one
      // key byte and one varint byte, while a negative int32 such as -1 takes a ten-byte varint,
      // eleven bytes in all.
      return PBUserTokenParams.ADAPTER.encodedSizeWithTag(1, value.loginInfo)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.aid)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.operate)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBUserOperateArticleParams value) throws IOException {
      PBUserTokenParams.ADAPTER.encodeWithTag(writer, 1, value.loginInfo);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.aid);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.operate);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBUserOperateArticleParams decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the bounds opened by beginMessage; a repeated tag
      // overwrites the earlier value because each setter simply replaces the field.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.loginInfo(PBUserTokenParams.ADAPTER.decode(reader)); break;
          case 2: builder.aid(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.operate(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // An unknown tag is read with the raw adapter for its wire type and stored so it
            // survives re-encoding.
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
    public PBUserOperateArticleParams redact(PBUserOperateArticleParams value) {
      Builder builder = value.newBuilder();
      // Only the nested login message is redacted, through its own adapter; aid and operate are
      // copied unchanged and unknown fields are dropped.
      builder.loginInfo = PBUserTokenParams.ADAPTER.redact(builder.loginInfo);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
