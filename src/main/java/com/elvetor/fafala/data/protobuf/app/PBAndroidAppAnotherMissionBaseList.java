/*
 * Carries two lists of PBAndroidAppMissionBase messages over protobuf with the Wire library, one
 * list under tag 1 and one under tag 2. Decoding goes through ADAPTER, which fills a Builder
 * element by element and then builds an immutable message. Encoding walks the same two lists and
 * writes back unchanged any fields it did not recognise. newBuilder copies the lists out so edits
 * never reach an existing message, and equals and hashCode cover both lists plus those unknown
 * fields.
 */
package com.elvetor.fafala.data.protobuf.app;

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

public final class PBAndroidAppAnotherMissionBaseList extends Message<PBAndroidAppAnotherMissionBaseList, PBAndroidAppAnotherMissionBaseList.Builder> {
  public static final ProtoAdapter<PBAndroidAppAnotherMissionBaseList> ADAPTER = new ProtoAdapter_PBAndroidAppAnotherMissionBaseList();

  private static final long serialVersionUID = 0L;

  /**
   * This is a repeated field: each element is written as its own tag-1 entry, and decode appends
   * entries in the order they arrive.
   */
  @WireField(
      tag = 1,
      adapter = "com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionBase#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PBAndroidAppMissionBase> executableMissionBase;

  @WireField(
      tag = 2,
      adapter = "com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionBase#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PBAndroidAppMissionBase> unexecutableMissionBase;

  public PBAndroidAppAnotherMissionBaseList(List<PBAndroidAppMissionBase> executableMissionBase, List<PBAndroidAppMissionBase> unexecutableMissionBase) {
    this(executableMissionBase, unexecutableMissionBase, ByteString.EMPTY);
  }

  /**
   * Copies both lists into immutable ones, so later changes to the caller's list or a Builder's
   * list do not affect this message.
   */
  public PBAndroidAppAnotherMissionBaseList(List<PBAndroidAppMissionBase> executableMissionBase, List<PBAndroidAppMissionBase> unexecutableMissionBase, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.executableMissionBase = Internal.immutableCopyOf("executableMissionBase", executableMissionBase);
    this.unexecutableMissionBase = Internal.immutableCopyOf("unexecutableMissionBase", unexecutableMissionBase);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Mutable copies let the caller edit the builder without touching this message's immutable
    // lists.
    builder.executableMissionBase = Internal.copyOf("executableMissionBase", executableMissionBase);
    builder.unexecutableMissionBase = Internal.copyOf("unexecutableMissionBase", unexecutableMissionBase);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBAndroidAppAnotherMissionBaseList)) return false;
    PBAndroidAppAnotherMissionBaseList o = (PBAndroidAppAnotherMissionBaseList) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(executableMissionBase, o.executableMissionBase)
        && Internal.equals(unexecutableMissionBase, o.unexecutableMissionBase);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field from Message in which 0 means "not computed yet", so a hash that
    // really comes out as 0 is recomputed on each call. A null list contributes 1, and each step
    // multiplies the running result by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (executableMissionBase != null ? executableMissionBase.hashCode() : 1);
      result = result * 37 + (unexecutableMissionBase != null ? unexecutableMissionBase.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (executableMissionBase != null) builder.append(", executableMissionBase=").append(executableMissionBase);
    if (unexecutableMissionBase != null) builder.append(", unexecutableMissionBase=").append(unexecutableMissionBase);
    // Each present field is prefixed with ", ", and replace swaps those first two characters for
    // the class name and a brace. For example, ", executableMissionBase=[]" becomes
    // "PBAndroidAppAnotherMissionBaseList{executableMissionBase=[]".
    return builder.replace(0, 2, "PBAndroidAppAnotherMissionBaseList{").append('}').toString();
  }

  private static final class ProtoAdapter_PBAndroidAppAnotherMissionBaseList extends ProtoAdapter<PBAndroidAppAnotherMissionBaseList> {
    ProtoAdapter_PBAndroidAppAnotherMissionBaseList() {
      super(FieldEncoding.LENGTH_DELIMITED, PBAndroidAppAnotherMissionBaseList.class);
    }

    @Override
    public int encodedSize(PBAndroidAppAnotherMissionBaseList value) {
      // Must equal the number of bytes encode writes: both tagged lists plus the raw unknown
      // fields. Otherwise a length prefix computed from this size would not match the data.
      return PBAndroidAppMissionBase.ADAPTER.asRepeated().encodedSizeWithTag(1, value.executableMissionBase)
          + PBAndroidAppMissionBase.ADAPTER.asRepeated().encodedSizeWithTag(2, value.unexecutableMissionBase)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBAndroidAppAnotherMissionBaseList value) throws IOException {
      if (value.executableMissionBase != null) PBAndroidAppMissionBase.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.executableMissionBase);
      if (value.unexecutableMissionBase != null) PBAndroidAppMissionBase.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.unexecutableMissionBase);
      // Unknown fields are written last, so fields this class has no tag for survive a decode
      // followed by a re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBAndroidAppAnotherMissionBaseList decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is handed back to endMessage to close this message's bounds in
      // the reader.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message. Tags may arrive in any order and may repeat,
      // so both lists simply grow.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.executableMissionBase.add(PBAndroidAppMissionBase.ADAPTER.decode(reader)); break;
          case 2: builder.unexecutableMissionBase.add(PBAndroidAppMissionBase.ADAPTER.decode(reader)); break;
          default: {
            // An unrecognised tag is read with the raw adapter for its wire encoding and stored,
            // so encode can write it back.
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
    public PBAndroidAppAnotherMissionBaseList redact(PBAndroidAppAnotherMissionBaseList value) {
      // Works on a copy from newBuilder, redacts each nested element with that element's own
      // adapter, and drops all unknown fields.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.executableMissionBase, PBAndroidAppMissionBase.ADAPTER);
      Internal.redactElements(builder.unexecutableMissionBase, PBAndroidAppMissionBase.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBAndroidAppAnotherMissionBaseList, Builder> {
    public List<PBAndroidAppMissionBase> executableMissionBase;

    public List<PBAndroidAppMissionBase> unexecutableMissionBase;

    public Builder() {
      // Lists start empty and mutable so decode can append to them directly.
      executableMissionBase = Internal.newMutableList();
      unexecutableMissionBase = Internal.newMutableList();
    }

    /**
     * 该用户可以做的任务
     */
    public Builder executableMissionBase(List<PBAndroidAppMissionBase> executableMissionBase) {
      // Rejects null elements, then keeps the caller's list itself. The copy happens only when
      // build passes the list to the message constructor.
      Internal.checkElementsNotNull(executableMissionBase);
      this.executableMissionBase = executableMissionBase;
      return this;
    }

    /**
     * 该用户不可以做的任务
     */
    public Builder unexecutableMissionBase(List<PBAndroidAppMissionBase> unexecutableMissionBase) {
      Internal.checkElementsNotNull(unexecutableMissionBase);
      this.unexecutableMissionBase = unexecutableMissionBase;
      return this;
    }

    @Override
    public PBAndroidAppAnotherMissionBaseList build() {
      // buildUnknownFields gathers what decode recorded through addUnknownField, plus any fields
      // carried over by newBuilder.
      return new PBAndroidAppAnotherMissionBaseList(executableMissionBase, unexecutableMissionBase, buildUnknownFields());
    }
  }
}
