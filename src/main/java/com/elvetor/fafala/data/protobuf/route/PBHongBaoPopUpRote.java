/*
 * Describes a pop-up's jump button: the button text plus the route it leads to, held as a nested
 * PBRoute message. Encoding writes the text as tag 1 and the route as a length-delimited tag 2
 * through PBRoute's own adapter, then appends retained unknown bytes. Decoding hands tag 2's bytes
 * to that same adapter, so a missing or unusable route makes the whole pop-up fail to build.
 */
package com.elvetor.fafala.data.protobuf.route;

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
 * 红包弹窗路由
 */
public final class PBHongBaoPopUpRote extends Message<PBHongBaoPopUpRote, PBHongBaoPopUpRote.Builder> {
  public static final ProtoAdapter<PBHongBaoPopUpRote> ADAPTER = new ProtoAdapter_PBHongBaoPopUpRote();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_BUTTONTITLE = "";

  /**
   * 跳转按钮文字
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String buttonTitle;

  /**
   * 路由
   */
  @WireField(
      tag = 2,
      adapter = "com.elvetor.fafala.data.protobuf.route.PBRoute#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBRoute route;

  public PBHongBaoPopUpRote(String buttonTitle, PBRoute route) {
    this(buttonTitle, route, ByteString.EMPTY);
  }

  public PBHongBaoPopUpRote(String buttonTitle, PBRoute route, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.buttonTitle = buttonTitle;
    this.route = route;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.buttonTitle = buttonTitle;
    builder.route = route;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBHongBaoPopUpRote)) return false;
    PBHongBaoPopUpRote o = (PBHongBaoPopUpRote) other;
    // Fields are compared without null checks, relying on both being non-null as build() ensures;
    // the route comparison goes through PBRoute.equals.
    return unknownFields().equals(o.unknownFields())
        && buttonTitle.equals(o.buttonTitle)
        && route.equals(o.route);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Same reliance on non-null fields; the route contributes its own cached hash.
      result = result * 37 + buttonTitle.hashCode();
      result = result * 37 + route.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Both fields are appended without checks, so the nested route prints in full: text "Open"
    // with a url route whose value is "x" gives PBHongBaoPopUpRote{buttonTitle=Open,
    // route=PBRoute{type=url, value=x}}.
    builder.append(", buttonTitle=").append(buttonTitle);
    builder.append(", route=").append(route);
    return builder.replace(0, 2, "PBHongBaoPopUpRote{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBHongBaoPopUpRote, Builder> {
    public String buttonTitle;

    public PBRoute route;

    public Builder() {
    }

    public Builder buttonTitle(String buttonTitle) {
      this.buttonTitle = buttonTitle;
      return this;
    }

    public Builder route(PBRoute route) {
      this.route = route;
      return this;
    }

    @Override
    public PBHongBaoPopUpRote build() {
      // Throws, listing whichever of the two required fields is null.
      if (buttonTitle == null || route == null) {
        throw Internal.missingRequiredFields(buttonTitle, "buttonTitle",
            route, "route");
      }
      return new PBHongBaoPopUpRote(buttonTitle, route, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBHongBaoPopUpRote extends ProtoAdapter<PBHongBaoPopUpRote> {
    ProtoAdapter_PBHongBaoPopUpRote() {
      super(FieldEncoding.LENGTH_DELIMITED, PBHongBaoPopUpRote.class);
    }

    @Override
    public int encodedSize(PBHongBaoPopUpRote value) {
      // The route's size includes its own length prefix: a url route with no value is 2 bytes
      // inside, so tag 2 costs a tag byte, a length byte and those 2 bytes, 4 in total.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.buttonTitle)
          + PBRoute.ADAPTER.encodedSizeWithTag(2, value.route)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBHongBaoPopUpRote value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.buttonTitle);
      PBRoute.ADAPTER.encodeWithTag(writer, 2, value.route);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBHongBaoPopUpRote decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.buttonTitle(ProtoAdapter.STRING.decode(reader)); break;
          // The nested decode reads only the route's length-delimited bytes; if they lack a usable
          // type, PBRoute's build throws here and this decode fails too.
          case 2: builder.route(PBRoute.ADAPTER.decode(reader)); break;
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
    public PBHongBaoPopUpRote redact(PBHongBaoPopUpRote value) {
      Builder builder = value.newBuilder();
      // Redaction descends into the route so its unknown bytes are dropped as well as this
      // message's.
      builder.route = PBRoute.ADAPTER.redact(builder.route);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
