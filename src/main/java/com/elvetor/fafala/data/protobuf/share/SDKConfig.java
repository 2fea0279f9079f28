/*
 * Carries a repeated list of Package entries under tag 1, each entry being a required name string
 * (tag 1) and a required key string (tag 2), all as Wire protobuf messages. SDKConfig.ADAPTER
 * writes each Package as its own length-delimited tag-1 record through Package.ADAPTER, and
 * decoding appends one Package per record to the Builder's list before build. Unknown tags at both
 * levels are kept as bytes, written after the known fields, and included in equality. Redaction
 * walks into every Package.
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

public final class SDKConfig extends Message<SDKConfig, SDKConfig.Builder> {
  public static final ProtoAdapter<SDKConfig> ADAPTER = new ProtoAdapter_SDKConfig();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.elvetor.fafala.data.protobuf.share.SDKConfig$Package#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Package> packages;

  public SDKConfig(List<Package> packages) {
    this(packages, ByteString.EMPTY);
  }

  public SDKConfig(List<Package> packages, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The list is passed through Internal.immutableCopyOf; elements are not checked here, while
    // Builder.packages checks them when a list is set.
    this.packages = Internal.immutableCopyOf("packages", packages);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.packages = Internal.copyOf("packages", packages);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SDKConfig)) return false;
    SDKConfig o = (SDKConfig) other;
    return unknownFields().equals(o.unknownFields())
        && packages.equals(o.packages);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + packages.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list appends nothing, and replace on the empty builder clamps its end to length 0,
    // so the result is SDKConfig{}.
    if (!packages.isEmpty()) builder.append(", packages=").append(packages);
    return builder.replace(0, 2, "SDKConfig{").append('}').toString();
  }

  /**
   * One SDK entry; both strings are required, and a Package with either missing cannot be built or
   * decoded.
   */
  public static final class Package extends Message<Package, Package.Builder> {
    public static final ProtoAdapter<Package> ADAPTER = new ProtoAdapter_Package();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_NAME = "";

    public static final String DEFAULT_KEY = "";

    /**
     * sdk名称
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String name;

    /**
     * 密钥
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String key;

    public Package(String name, String key) {
      this(name, key, ByteString.EMPTY);
    }

    public Package(String name, String key, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.name = name;
      this.key = key;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.name = name;
      builder.key = key;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Package)) return false;
      Package o = (Package) other;
      return unknownFields().equals(o.unknownFields())
          && name.equals(o.name)
          && key.equals(o.key);
    }

    @Override
    public int hashCode() {
      // Uses the same cache rule as the outer message: 0 means not computed, so a real hash of 0
      // is recomputed each time.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + name.hashCode();
        result = result * 37 + key.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", name=").append(name);
      // key is printed in full, so any log of a Package or SDKConfig shows it.
      builder.append(", key=").append(key);
      return builder.replace(0, 2, "Package{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Package, Builder> {
      public String name;

      public String key;

      public Builder() {
      }

      /**
       * sdk名称
       */
      public Builder name(String name) {
        this.name = name;
        return this;
      }

      /**
       * 密钥
       */
      public Builder key(String key) {
        this.key = key;
        return this;
      }

      @Override
      public Package build() {
        // Both fields are required; missingRequiredFields gets each value with its name so the
        // error lists whichever are absent.
        if (name == null
            || key == null) {
          throw Internal.missingRequiredFields(name, "name",
              key, "key");
        }
        return new Package(name, key, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_Package extends ProtoAdapter<Package> {
      ProtoAdapter_Package() {
        super(FieldEncoding.LENGTH_DELIMITED, Package.class);
      }

      @Override
      public int encodedSize(Package value) {
        // Example: name "ab" and key "xyz" cost (1+1+2) + (1+1+3) = 9 bytes, plus unknown bytes.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.name)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.key)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Package value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.key);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Package decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // Each tag is read until nextTag returns -1; a repeated name or key tag overwrites, so the
        // last value wins.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.name(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.key(ProtoAdapter.STRING.decode(reader)); break;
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
      public Package redact(Package value) {
        // Redaction keeps name and key and clears only the unknown fields.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  public static final class Builder extends Message.Builder<SDKConfig, Builder> {
    public List<Package> packages;

    public Builder() {
      // The builder starts with a mutable empty list, which decode relies on when it calls add for
      // each tag-1 record.
      packages = Internal.newMutableList();
    }

    public Builder packages(List<Package> packages) {
      // Each element is checked for null before the list is stored, so build never receives a null
      // Package through this setter.
      Internal.checkElementsNotNull(packages);
      this.packages = packages;
      return this;
    }

    @Override
    public SDKConfig build() {
      // No required check is needed: a repeated field may be empty, giving a config with zero
      // packages.
      return new SDKConfig(packages, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SDKConfig extends ProtoAdapter<SDKConfig> {
    ProtoAdapter_SDKConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, SDKConfig.class);
    }

    @Override
    public int encodedSize(SDKConfig value) {
      // asRepeated sizes each element as a separate tag-1 record; two packages of 9 encoded bytes
      // each cost 2 × (1 tag + 1 length + 9) = 22 bytes.
      return Package.ADAPTER.asRepeated().encodedSizeWithTag(1, value.packages)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SDKConfig value) throws IOException {
      Package.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.packages);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SDKConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record appends one Package, so list order follows stream order; a nested
          // record missing name or key throws from Package's build and aborts the whole decode.
          case 1: builder.packages.add(Package.ADAPTER.decode(reader)); break;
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
    public SDKConfig redact(SDKConfig value) {
      Builder builder = value.newBuilder();
      // Every element is replaced by its redacted form via Package.ADAPTER, and then the outer
      // unknown fields are cleared.
      Internal.redactElements(builder.packages, Package.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
