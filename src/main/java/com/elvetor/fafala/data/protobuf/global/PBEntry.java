/*
 * Holds one immutable entry: a title, a subtitle, an icon link, a title color, a nested PBRoute
 * and a home-visibility flag. It converts the entry to and from protobuf wire bytes with the Wire
 * library. Instances come from the public constructors, from Builder.build(), or from the nested
 * adapter's decode(). decode() fills a Builder tag by tag and then calls build(), so a decoded
 * entry always has all six fields set. encode() and encodedSize() walk the same six tags in the
 * same order and then add the unknown fields kept from decoding, and newBuilder() copies
 * everything so a rebuilt message stays equal to the original.
 */
package com.elvetor.fafala.data.protobuf.global;

import com.elvetor.fafala.data.protobuf.route.PBRoute;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PBEntry extends Message<PBEntry, PBEntry.Builder> {
  /**
   * Single shared codec for this message type; every constructor passes it to Message, which uses
   * it when the instance is encoded.
   */
  public static final ProtoAdapter<PBEntry> ADAPTER = new ProtoAdapter_PBEntry();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_TITLE = "";

  public static final String DEFAULT_SUBTITLE = "";

  public static final String DEFAULT_ICONURL = "";

  public static final String DEFAULT_TITLECOLOR = "";

  /**
   * Default flag value; build() does not substitute it, so a Builder with showInHome unset still
   * fails.
   */
  public static final Boolean DEFAULT_SHOWINHOME = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String title;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String subTitle;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String iconURL;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String titleColor;

  @WireField(
      tag = 5,
      adapter = "com.elvetor.fafala.data.protobuf.route.PBRoute#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBRoute route;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean showInHome;

  /**
   * Convenience constructor with no unknown fields. Unlike Builder.build() it does not check for
   * null, so callers must pass all six values or equals and hashCode will throw when they
   * dereference a null field.
   */
  public PBEntry(String title, String subTitle, String iconURL, String titleColor, PBRoute route,
      Boolean showInHome) {
    this(title, subTitle, iconURL, titleColor, route, showInHome, ByteString.EMPTY);
  }

  public PBEntry(String title, String subTitle, String iconURL, String titleColor, PBRoute route,
      Boolean showInHome, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.title = title;
    this.subTitle = subTitle;
    this.iconURL = iconURL;
    this.titleColor = titleColor;
    this.route = route;
    this.showInHome = showInHome;
  }

  /**
   * Copies every field plus the retained unknown bytes, so calling build() on an unchanged builder
   * yields a message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.title = title;
    builder.subTitle = subTitle;
    builder.iconURL = iconURL;
    builder.titleColor = titleColor;
    builder.route = route;
    builder.showInHome = showInHome;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Compares the unknown bytes first, then each field with equals(). The fields are dereferenced
   * directly, which relies on build() having rejected nulls.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBEntry)) return false;
    PBEntry o = (PBEntry) other;
    return unknownFields().equals(o.unknownFields())
        && title.equals(o.title)
        && subTitle.equals(o.subTitle)
        && iconURL.equals(o.iconURL)
        && titleColor.equals(o.titleColor)
        && route.equals(o.route)
        && showInHome.equals(o.showInHome);
  }

  /**
   * Caches the hash in Message's hashCode field, where zero means not yet computed, so a
   * combination that truly hashes to zero is recomputed on every call. Each step multiplies the
   * running value by 37 before adding the next field, so field order changes the result.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + title.hashCode();
      result = result * 37 + subTitle.hashCode();
      result = result * 37 + iconURL.hashCode();
      result = result * 37 + titleColor.hashCode();
      result = result * 37 + route.hashCode();
      result = result * 37 + showInHome.hashCode();
      hashCode = result;
    }
    return result;
  }

  /**
   * Every field is appended with a leading ", ", and replacing the first two characters swaps that
   * separator for the class prefix. For example, title "Hi" gives PBEntry{title=Hi, subTitle=...}.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", title=").append(title);
    builder.append(", subTitle=").append(subTitle);
    builder.append(", iconURL=").append(iconURL);
    builder.append(", titleColor=").append(titleColor);
    builder.append(", route=").append(route);
    builder.append(", showInHome=").append(showInHome);
    return builder.replace(0, 2, "PBEntry{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBEntry, Builder> {
    public String title;

    public String subTitle;

    public String iconURL;

    public String titleColor;

    public PBRoute route;

    public Boolean showInHome;

    public Builder() {
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder subTitle(String subTitle) {
      this.subTitle = subTitle;
      return this;
    }

    public Builder iconURL(String iconURL) {
      this.iconURL = iconURL;
      return this;
    }

    public Builder titleColor(String titleColor) {
      this.titleColor = titleColor;
      return this;
    }

    public Builder route(PBRoute route) {
      this.route = route;
      return this;
    }

    public Builder showInHome(Boolean showInHome) {
      this.showInHome = showInHome;
      return this;
    }

    @Override
    public PBEntry build() {
      // Collects every missing required field into one exception instead of failing on the first.
      // decode() ends here too, so a wire message lacking any of tags 1 to 6 cannot be decoded.
      if (title == null
          || subTitle == null
          || iconURL == null
          || titleColor == null
          || route == null
          || showInHome == null) {
        throw Internal.missingRequiredFields(title, "title",
            subTitle, "subTitle",
            iconURL, "iconURL",
            titleColor, "titleColor",
            route, "route",
            showInHome, "showInHome");
      }
      return new PBEntry(title, subTitle, iconURL, titleColor, route, showInHome, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBEntry extends ProtoAdapter<PBEntry> {
    ProtoAdapter_PBEntry() {
      // Length-delimited because a message nested inside another is written as a length-prefixed
      // byte run.
      super(FieldEncoding.LENGTH_DELIMITED, PBEntry.class);
    }

    @Override
    public int encodedSize(PBEntry value) {
      // Must equal the byte count that encode() writes. Each field costs its tag byte plus its
      // payload: a title of "Hi" takes 1 tag byte, 1 length byte and 2 bytes of text, 4 in all,
      // and showInHome takes 2.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.title)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.subTitle)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.iconURL)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.titleColor)
          + PBRoute.ADAPTER.encodedSizeWithTag(5, value.route)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.showInHome)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBEntry value) throws IOException {
      // Writes fields in ascending tag order; PBRoute.ADAPTER writes the route as a nested
      // length-delimited message.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.subTitle);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.iconURL);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.titleColor);
      PBRoute.ADAPTER.encodeWithTag(writer, 5, value.route);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.showInHome);
      // Unknown fields captured by decode() are written back verbatim after the known ones, so
      // fields this class does not model survive a decode and encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBEntry decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage() must be handed back to endMessage() to close the message
      // boundary; nextTag() returns -1 once the enclosed bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag that appears more than once overwrites the earlier value through the setter, so
          // the last occurrence wins, including for the nested route.
          case 1: builder.title(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.subTitle(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.iconURL(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.titleColor(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.route(PBRoute.ADAPTER.decode(reader)); break;
          case 6: builder.showInHome(ProtoAdapter.BOOL.decode(reader)); break;
          // Any other tag is read with the raw adapter for its wire type and kept as an unknown
          // field instead of being dropped.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws through build() if any required tag was absent.
      return builder.build();
    }

    @Override
    public PBEntry redact(PBEntry value) {
      Builder builder = value.newBuilder();
      builder.route = PBRoute.ADAPTER.redact(builder.route);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
