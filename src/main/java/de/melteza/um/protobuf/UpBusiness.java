/*
 * Defines six Protocol Buffers lite message classes, two numbered enums and six read-only
 * OrBuilder interfaces; two messages carry repeated sub-messages (AnonymousMmsReport holds
 * AnonymousMmsReportDetail entries, ClientLicenses holds ClientLicense entries) and two carry a
 * single int. A message is made either by its private stream constructor, reached through the
 * static PARSER, or by its nested Builder through buildPartial, and it is not changed after that
 * except for lazy string caching. Each keeps presence bits in bitField0_, so the has-methods,
 * writeTo and getSerializedSize act only on fields that were set or read. Wire fields it does not
 * recognise are kept in unknownFields and written back unchanged. String fields hold either a
 * String or a ByteString and convert lazily in whichever direction is asked for. Repeated fields
 * use copy-on-write lists, so a built message never sees later builder edits.
 */
package de.melteza.um.protobuf;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the nested types; its only constructor is private, so it is never instantiated and is
 * used only through its static members.
 */
public final class UpBusiness {
	private UpBusiness() {
	}

	/**
	 * Registers nothing because the body is empty; none of the messages here read extensions, so
	 * passing an empty registry to any parser behaves the same.
	 */
	public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
	}

	/**
	 * Maps wire numbers 0 to 2 to constants; getNumber and valueOf are inverse for these three
	 * values.
	 */
	public static enum AnonymousMmsReportType implements Internal.EnumLite {
		ClientOsVersion(0, 0), MmsOsVersion(1, 1), SubnetServerOsVersion(2, 2);

		public static final int ClientOsVersion_VALUE = 0;
		public static final int MmsOsVersion_VALUE = 1;
		public static final int SubnetServerOsVersion_VALUE = 2;
		/**
		 * Lookup the library uses to turn a wire number into a constant; it defers to valueOf, so
		 * unknown numbers yield null here too.
		 */
		private static Internal.EnumLiteMap<AnonymousMmsReportType> internalValueMap = new Internal.EnumLiteMap<AnonymousMmsReportType>() {
			public UpBusiness.AnonymousMmsReportType findValueByNumber(int number) {
				return UpBusiness.AnonymousMmsReportType.valueOf(number);
			}
		};
		private final int value;

		/**
		 * Only the second argument is kept, and it is what getNumber returns and what valueOf
		 * switches on.
		 */
		private AnonymousMmsReportType(int index, int value) {
			this.value = value;
		}

		// Numbers without a constant map to null
		public static UpBusiness.AnonymousMmsReportType valueOf(int number) {
			// For example, valueOf(2) gives SubnetServerOsVersion while valueOf(3) or valueOf(-1)
			// gives null, so callers must check for null before using the result.
			switch (number) {
			case 0:
				return ClientOsVersion;
			case 1:
				return MmsOsVersion;
			case 2:
				return SubnetServerOsVersion;
			default:
				return null;
			}
		}

		public static Internal.EnumLiteMap<AnonymousMmsReportType> internalGetValueMap() {
			return internalValueMap;
		}

		public final int getNumber() {
			return value;
		}
	}

	/**
	 * Read-only view shared by AnonymousMmsReport and its Builder, so code that only reads fields
	 * can accept either.
	 */
	public static abstract interface AnonymousMmsReportOrBuilder extends MessageLiteOrBuilder {
		public abstract boolean hasAnonymousMmsGuid();

		public abstract String getAnonymousMmsGuid();

		public abstract ByteString getAnonymousMmsGuidBytes();

		public abstract List<UpBusiness.AnonymousMmsReportDetail> getReportsList();

		public abstract UpBusiness.AnonymousMmsReportDetail getReports(int index);

		public abstract int getReportsCount();

		public abstract boolean hasMmsVersion();

		public abstract String getMmsVersion();

		public abstract ByteString getMmsVersionBytes();
	}

	/**
	 * Message with an optional string at field 1, repeated AnonymousMmsReportDetail entries at
	 * field 2 and an optional string at field 3; instances are immutable apart from the cached
	 * form of their strings.
	 */
	public static final class AnonymousMmsReport extends GeneratedMessageLite
			implements UpBusiness.AnonymousMmsReportOrBuilder {
		/**
		 * Built with the constructor that sets no fields, so its field values stay null until the
		 * static block below runs initFields.
		 */
		private static final AnonymousMmsReport defaultInstance = new AnonymousMmsReport(true);
		public static final int ANONYMOUSMMSGUID_FIELD_NUMBER = 1;
		/**
		 * Presence bits of the built message: 0x1 for the GUID string and 0x2 for the version
		 * string; the repeated field has no bit, its presence is simply a non-empty list.
		 */
		private int bitField0_;
		/**
		 * Holds a String or a ByteString; parsing stores the raw ByteString and the getters swap
		 * in the other form on demand.
		 */
		private Object anonymousMmsGuid_;
		public static final int REPORTS_FIELD_NUMBER = 2;
		/**
		 * Always an unmodifiable list in a finished message: initFields gives the shared empty
		 * list, and parsing and buildPartial wrap whatever they hand over.
		 */
		private List<UpBusiness.AnonymousMmsReportDetail> reports_;
		public static final int MMSVERSION_FIELD_NUMBER = 3;
		private Object mmsVersion_;
		/**
		 * Raw bytes of fields this class does not know, appended as-is by writeTo so they survive
		 * a parse and re-serialize round trip.
		 */
		private final ByteString unknownFields;
		/**
		 * -1 means not yet computed and 1 means initialized; no field is required, so nothing here
		 * ever stores 0.
		 */
		private byte memoizedIsInitialized = -1;
		/**
		 * -1 means not yet computed; once set it stays valid because the field contents never
		 * change after construction.
		 */
		private int memoizedSerializedSize = -1;
		private static final long serialVersionUID = 0L;
		/**
		 * parsePartialFrom runs the stream constructor below; the library's parseFrom and
		 * parseDelimitedFrom methods on this parser wrap that call.
		 */
		public static Parser<AnonymousMmsReport> PARSER = new AbstractParser<AnonymousMmsReport>() {
			public UpBusiness.AnonymousMmsReport parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				return new UpBusiness.AnonymousMmsReport(input, extensionRegistry);
			}
		};

		static {
			// Runs after defaultInstance is assigned, since static initializers execute in textual
			// order, giving the default instance empty strings and an empty list instead of nulls.
			defaultInstance.initFields();
		}

		/**
		 * Only the unknown fields come from the builder here; buildPartial assigns every other
		 * field right after this constructor returns.
		 */
		private AnonymousMmsReport(GeneratedMessageLite.Builder builder) {
			super(builder);
			unknownFields = builder.getUnknownFields();
		}

		/**
		 * Leaves every field unset; used only for the default instance, which relies on the static
		 * block to fill the fields in.
		 */
		private AnonymousMmsReport(boolean noInit) {
			unknownFields = ByteString.EMPTY;
		}

		public static AnonymousMmsReport getDefaultInstance() {
			return defaultInstance;
		}

		public AnonymousMmsReport getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Reads tags until the end of input or an end-group tag, filling fields as it goes; a
		 * repeated field number occurs once per list entry, and a repeated scalar field overwrites
		 * the earlier value.
		 */
		private AnonymousMmsReport(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();

			// Local flag 0x2 records that reports_ was replaced by a private ArrayList during this
			// parse, so the finally block knows it must freeze it.
			int mutable_bitField0_ = 0;

			// Collects unrecognised fields; it becomes the unknownFields value once reading stops.
			ByteString.Output unknownFieldsOutput_ = ByteString.newOutput();

			CodedOutputStream unknownFieldsCodedOutput_ = CodedOutputStream.newInstance(unknownFieldsOutput_);
			boolean done = false;
			try {
				while (!done) {
					// readTag returns 0 at the end of the input, which the case 0 branch uses to
					// stop the loop.
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					// Tag 10 is field 1 with wire type 2, that is (1 << 3) | 2; the bytes are
					// stored undecoded and UTF-8 decoding waits until getAnonymousMmsGuid is
					// called.
					case 10:
						ByteString bs = input.readBytes();
						bitField0_ |= 1;
						anonymousMmsGuid_ = bs;
						break;
					// Tag 18 is field 2, length-delimited; the first entry swaps the shared
					// immutable empty list for a new ArrayList, because adding to the empty list
					// would throw.
					case 18:
						if ((mutable_bitField0_ & 0x2) != 2) {
							reports_ = new ArrayList();
							mutable_bitField0_ |= 2;
						}
						// Each entry is parsed by AnonymousMmsReportDetail.PARSER within the
						// length prefix read from the stream, and the same registry is passed
						// down.
						reports_.add(
								input.readMessage(UpBusiness.AnonymousMmsReportDetail.PARSER, extensionRegistry));
						break;
					// Tag 26 is field 3, length-delimited; note that the message stores this
					// field's presence in bit 0x2, not 0x4 as the builder does.
					case 26:
						bs = input.readBytes();
						bitField0_ |= 2;
						mmsVersion_ = bs;
						break;
					// Any other tag is copied into the unknown-field buffer; parseUnknownField
					// returns false on an end-group tag, which ends this message.
					default:
						if (!parseUnknownField(input, unknownFieldsCodedOutput_, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// Attaches this half-filled message to the exception so Builder.mergeFrom can
				// still merge the fields read before the failure.
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				// Plain I/O errors are rewrapped so callers of the parser only see
				// InvalidProtocolBufferException, again carrying the partial message.
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				// Runs on success and on failure alike, so even a partial message handed out
				// through the exception holds an unmodifiable list.
				if ((mutable_bitField0_ & 0x2) == 2) {
					reports_ = Collections.unmodifiableList(reports_);
				}
				try {
					// Flushing moves bytes buffered in the coded stream into unknownFieldsOutput_;
					// without it toByteString could miss the last unknown fields.
					unknownFieldsCodedOutput_.flush();
				} catch (IOException ignored) {
				} finally {
					// Placed in an inner finally so unknownFields is assigned even when the flush
					// throws.
					unknownFields = unknownFieldsOutput_.toByteString();
				}
				makeExtensionsImmutable();
			}
		}

		public Parser<AnonymousMmsReport> getParserForType() {
			return PARSER;
		}

		/**
		 * True only when field 1 was read or set; getAnonymousMmsGuid returns an empty string when
		 * this is false.
		 */
		public boolean hasAnonymousMmsGuid() {
			return (bitField0_ & 0x1) == 1;
		}

		/**
		 * Decodes the stored ByteString once and caches the String, but only when the bytes are
		 * valid UTF-8; invalid bytes stay cached as bytes so re-serializing writes them back
		 * unchanged instead of the replacement characters toStringUtf8 puts in the returned
		 * String.
		 */
		public String getAnonymousMmsGuid() {
			Object ref = anonymousMmsGuid_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;

			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				anonymousMmsGuid_ = s;
			}
			return s;
		}

		/**
		 * Encodes a cached String back to UTF-8 and caches the ByteString instead, so repeated
		 * writeTo and getSerializedSize calls do not re-encode it.
		 */
		public ByteString getAnonymousMmsGuidBytes() {
			Object ref = anonymousMmsGuid_;
			if ((ref instanceof String)) {
				ByteString b = ByteString.copyFromUtf8((String) ref);

				anonymousMmsGuid_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		/**
		 * Returns the stored list itself, which is already unmodifiable, so callers cannot change
		 * the message through it.
		 */
		public List<UpBusiness.AnonymousMmsReportDetail> getReportsList() {
			return reports_;
		}

		/**
		 * Same list object as getReportsList, typed as the read-only interface so it matches the
		 * builder-or-message view.
		 */
		public List<? extends UpBusiness.AnonymousMmsReportDetailOrBuilder> getReportsOrBuilderList() {
			return reports_;
		}

		public int getReportsCount() {
			return reports_.size();
		}

		/**
		 * Delegates to List.get, so an index outside 0 to getReportsCount() - 1 throws
		 * IndexOutOfBoundsException.
		 */
		public UpBusiness.AnonymousMmsReportDetail getReports(int index) {
			return reports_.get(index);
		}

		public UpBusiness.AnonymousMmsReportDetailOrBuilder getReportsOrBuilder(int index) {
			return reports_.get(index);
		}

		/**
		 * Reads message bit 0x2; buildPartial maps the builder's bit 0x4 onto it.
		 */
		public boolean hasMmsVersion() {
			return (bitField0_ & 0x2) == 2;
		}

		/**
		 * Same lazy decoding and UTF-8 caching rule as getAnonymousMmsGuid, applied to field 3.
		 */
		public String getMmsVersion() {
			Object ref = mmsVersion_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;

			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				mmsVersion_ = s;
			}
			return s;
		}

		public ByteString getMmsVersionBytes() {
			Object ref = mmsVersion_;
			if ((ref instanceof String)) {
				ByteString b = ByteString.copyFromUtf8((String) ref);

				mmsVersion_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		/**
		 * Sets the values seen when a field is absent: empty strings and the shared immutable
		 * empty list.
		 */
		private void initFields() {
			anonymousMmsGuid_ = "";
			reports_ = Collections.emptyList();
			mmsVersion_ = "";
		}

		/**
		 * With no required fields the check always ends with true; the memo only skips the
		 * branches on later calls.
		 */
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Writes fields in ascending field number order and the unknown bytes last, so a parsed
		 * message re-serializes with known fields first.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			// Computes and memoizes the size first; the return value is not needed here.
			getSerializedSize();
			if ((bitField0_ & 0x1) == 1) {
				output.writeBytes(1, getAnonymousMmsGuidBytes());
			}
			// One length-delimited record with tag 18 per entry; an empty list writes nothing,
			// matching the absent case of the parser.
			for (int i = 0; i < reports_.size(); i++) {
				output.writeMessage(2, reports_.get(i));
			}
			if ((bitField0_ & 0x2) == 2) {
				output.writeBytes(3, getMmsVersionBytes());
			}
			// Written verbatim, so fields this class cannot read are still passed on.
			output.writeRawBytes(unknownFields);
		}

		/**
		 * Adds up the same fields writeTo writes and caches the total; it must stay in step with
		 * writeTo, or length prefixes written by an enclosing message would be wrong.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((bitField0_ & 0x1) == 1) {
				// For a GUID of "abc" this adds 1 tag byte, 1 length byte and 3 data bytes, 5 in
				// total.
				size += CodedOutputStream.computeBytesSize(1, getAnonymousMmsGuidBytes());
			}
			for (int i = 0; i < reports_.size(); i++) {
				// Each entry costs its tag, a varint length and the entry's own serialized size;
				// an entry of 5 bytes adds 1 + 1 + 5 = 7.
				size += CodedOutputStream.computeMessageSize(2, reports_.get(i));
			}
			if ((bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeBytesSize(3, getMmsVersionBytes());
			}
			size += unknownFields.size();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Java serialization goes through the object returned by the superclass rather than
		 * writing these fields directly.
		 */
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * Every parseFrom overload hands its input to PARSER; the overloads only differ in input
		 * type and whether a registry is passed on.
		 */
		public static AnonymousMmsReport parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static AnonymousMmsReport parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static AnonymousMmsReport parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static AnonymousMmsReport parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static AnonymousMmsReport parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static AnonymousMmsReport parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		/**
		 * Delimited forms first read a varint byte count and parse only that many bytes, so
		 * several messages can follow one another in a stream.
		 */
		public static AnonymousMmsReport parseDelimitedFrom(InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static AnonymousMmsReport parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static AnonymousMmsReport parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static AnonymousMmsReport parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		/**
		 * Fresh builder whose fields match the default instance.
		 */
		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Starts from an empty builder and merges the prototype in, so the builder begins with the
		 * prototype's set fields and unknown bytes.
		 */
		public static Builder newBuilder(UpBusiness.AnonymousMmsReport prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		/**
		 * Editing the returned builder leaves this message unchanged, because the shared list is
		 * copied on the first edit.
		 */
		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Mutable counterpart of AnonymousMmsReport; setters return this for chaining, and build
		 * or buildPartial produce the immutable message.
		 */
		public static final class Builder
				extends GeneratedMessageLite.Builder<UpBusiness.AnonymousMmsReport, Builder>
				implements UpBusiness.AnonymousMmsReportOrBuilder {
			/**
			 * Builder bits: 0x1 for the GUID, 0x2 meaning reports_ is a private ArrayList this
			 * builder may change, 0x4 for the version string; the layout differs from the
			 * message's.
			 */
			private int bitField0_;
			private Object anonymousMmsGuid_ = "";

			/**
			 * Starts as the shared immutable empty list; ensureReportsIsMutable replaces it with a
			 * copy before any change.
			 */
			private List<UpBusiness.AnonymousMmsReportDetail> reports_ = Collections.emptyList();
			private Object mmsVersion_ = "";

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * Each mask clears one bit: -2 is ~0x1, -3 is ~0x2 and -5 is ~0x4, so clearing also
			 * drops the list-ownership flag along with the list.
			 */
			public Builder clear() {
				super.clear();
				anonymousMmsGuid_ = "";
				bitField0_ &= -2;
				reports_ = Collections.emptyList();
				bitField0_ &= -3;
				mmsVersion_ = "";
				bitField0_ &= -5;
				return this;
			}

			/**
			 * Goes through buildPartial, which freezes this builder's list, so the clone and this
			 * builder share it until one of them edits and copies.
			 */
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public UpBusiness.AnonymousMmsReport getDefaultInstanceForType() {
				return UpBusiness.AnonymousMmsReport.getDefaultInstance();
			}

			/**
			 * Since isInitialized always returns true for this type, the exception branch is never
			 * taken and build behaves like buildPartial.
			 */
			public UpBusiness.AnonymousMmsReport build() {
				UpBusiness.AnonymousMmsReport result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Copies the builder's fields into a new message and translates the presence bits into
			 * the message's layout.
			 */
			public UpBusiness.AnonymousMmsReport buildPartial() {
				UpBusiness.AnonymousMmsReport result = new UpBusiness.AnonymousMmsReport(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				// Bit 0x1 keeps its position for the GUID field.
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 1;
				}
				result.anonymousMmsGuid_ = anonymousMmsGuid_;
				// Freezes the list and clears the ownership flag, so a later builder edit copies
				// the list instead of changing the one the new message now holds.
				if ((bitField0_ & 0x2) == 2) {
					reports_ = Collections.unmodifiableList(reports_);
					bitField0_ &= -3;
				}
				result.reports_ = reports_;
				// Builder bit 0x4 becomes message bit 0x2; for example builder bits 7 (all set)
				// give message bits 3 and leave the builder with bits 5.
				if ((from_bitField0_ & 0x4) == 4) {
					to_bitField0_ |= 2;
				}
				result.mmsVersion_ = mmsVersion_;
				result.bitField0_ = to_bitField0_;
				return result;
			}

			/**
			 * Set scalar fields from other overwrite this builder's values; list entries are
			 * appended after existing ones; unknown bytes are concatenated.
			 */
			public Builder mergeFrom(UpBusiness.AnonymousMmsReport other) {
				// Comparing against the default instance by identity skips a merge that could not
				// change anything.
				if (other == UpBusiness.AnonymousMmsReport.getDefaultInstance()) {
					return this;
				}
				if (other.hasAnonymousMmsGuid()) {
					bitField0_ |= 1;
					anonymousMmsGuid_ = other.anonymousMmsGuid_;
				}
				// An empty builder list simply adopts other's unmodifiable list and marks itself
				// as not owning it, avoiding a copy until the next edit.
				if (!other.reports_.isEmpty()) {
					if (reports_.isEmpty()) {
						reports_ = other.reports_;
						bitField0_ &= -3;
					} else {
						ensureReportsIsMutable();
						reports_.addAll(other.reports_);
					}
				}
				if (other.hasMmsVersion()) {
					bitField0_ |= 4;
					mmsVersion_ = other.mmsVersion_;
				}
				// Unknown bytes of other go after this builder's own, keeping both sets.
				setUnknownFields(getUnknownFields().concat(other.unknownFields));
				return this;
			}

			/**
			 * Parses a whole message from the stream and merges it, which differs from reading
			 * fields straight into this builder: repeated entries are appended after existing
			 * ones.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				UpBusiness.AnonymousMmsReport parsedMessage = null;
				try {
					parsedMessage = UpBusiness.AnonymousMmsReport.PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					// On a parse failure the partially read message is taken from the exception
					// before rethrowing, so the finally block can still merge it.
					parsedMessage = (UpBusiness.AnonymousMmsReport) e.getUnfinishedMessage();
					throw e;
				} finally {
					// Merges whatever was read, fully or partly, so on failure this builder keeps
					// the fields decoded before the error.
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			public boolean hasAnonymousMmsGuid() {
				return (bitField0_ & 0x1) == 1;
			}

			/**
			 * Same lazy decode as the message getter: the String is cached only when the bytes are
			 * valid UTF-8.
			 */
			public String getAnonymousMmsGuid() {
				Object ref = anonymousMmsGuid_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString) ref;

					String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						anonymousMmsGuid_ = s;
					}
					return s;
				}
				return (String) ref;
			}

			public ByteString getAnonymousMmsGuidBytes() {
				Object ref = anonymousMmsGuid_;
				if ((ref instanceof String)) {
					ByteString b = ByteString.copyFromUtf8((String) ref);

					anonymousMmsGuid_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			/**
			 * Null is rejected; an empty string is allowed and still marks the field as present,
			 * so it is written as a zero-length field.
			 */
			public Builder setAnonymousMmsGuid(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 1;
				anonymousMmsGuid_ = value;
				return this;
			}

			/**
			 * Resets to the default instance's value, which initFields made an empty string, and
			 * drops the presence bit.
			 */
			public Builder clearAnonymousMmsGuid() {
				bitField0_ &= -2;
				anonymousMmsGuid_ = UpBusiness.AnonymousMmsReport.getDefaultInstance().getAnonymousMmsGuid();
				return this;
			}

			/**
			 * Stores the bytes without checking UTF-8; invalid bytes are written as-is, while
			 * getAnonymousMmsGuid returns them decoded with replacement characters.
			 */
			public Builder setAnonymousMmsGuidBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 1;
				anonymousMmsGuid_ = value;
				return this;
			}

			/**
			 * Copies the list into a new ArrayList the first time a change is needed, whether the
			 * current list is the shared empty list, another message's list or one frozen by
			 * buildPartial.
			 */
			private void ensureReportsIsMutable() {
				if ((bitField0_ & 0x2) != 2) {
					reports_ = new ArrayList(reports_);
					bitField0_ |= 2;
				}
			}

			/**
			 * A read-only wrapper around the current list object: changes made to that same
			 * ArrayList show through, while edits after a fresh copy is made do not.
			 */
			public List<UpBusiness.AnonymousMmsReportDetail> getReportsList() {
				return Collections.unmodifiableList(reports_);
			}

			public int getReportsCount() {
				return reports_.size();
			}

			/**
			 * Delegates to List.get, so an out-of-range index throws IndexOutOfBoundsException.
			 */
			public UpBusiness.AnonymousMmsReportDetail getReports(int index) {
				return reports_.get(index);
			}

			/**
			 * Replaces the entry at index, which must already exist; List.set throws
			 * IndexOutOfBoundsException otherwise.
			 */
			public Builder setReports(int index, UpBusiness.AnonymousMmsReportDetail value) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureReportsIsMutable();
				reports_.set(index, value);
				return this;
			}

			/**
			 * Calls build on the given builder at this moment, so later edits to that builder do
			 * not reach this list.
			 */
			public Builder setReports(int index, UpBusiness.AnonymousMmsReportDetail.Builder builderForValue) {
				ensureReportsIsMutable();
				reports_.set(index, builderForValue.build());
				return this;
			}

			public Builder addReports(UpBusiness.AnonymousMmsReportDetail value) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureReportsIsMutable();
				reports_.add(value);
				return this;
			}

			/**
			 * Inserts at index and shifts later entries up; index may equal the count to append.
			 */
			public Builder addReports(int index, UpBusiness.AnonymousMmsReportDetail value) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureReportsIsMutable();
				reports_.add(index, value);
				return this;
			}

			public Builder addReports(UpBusiness.AnonymousMmsReportDetail.Builder builderForValue) {
				ensureReportsIsMutable();
				reports_.add(builderForValue.build());
				return this;
			}

			public Builder addReports(int index, UpBusiness.AnonymousMmsReportDetail.Builder builderForValue) {
				ensureReportsIsMutable();
				reports_.add(index, builderForValue.build());
				return this;
			}

			/**
			 * Makes the list private first, then appends every element through the library helper
			 * in iteration order.
			 */
			public Builder addAllReports(Iterable<? extends UpBusiness.AnonymousMmsReportDetail> values) {
				ensureReportsIsMutable();
				AbstractMessageLite.Builder.addAll(values, reports_);
				return this;
			}

			/**
			 * Drops the entries by reverting to the shared empty list and clearing the ownership
			 * flag, so the next add copies again.
			 */
			public Builder clearReports() {
				reports_ = Collections.emptyList();
				bitField0_ &= -3;
				return this;
			}

			/**
			 * Removes the entry at index and shifts later entries down; an out-of-range index
			 * throws from List.remove.
			 */
			public Builder removeReports(int index) {
				ensureReportsIsMutable();
				reports_.remove(index);
				return this;
			}

			/**
			 * Builder bit 0x4, because bit 0x2 is taken by the list-ownership flag.
			 */
			public boolean hasMmsVersion() {
				return (bitField0_ & 0x4) == 4;
			}

			public String getMmsVersion() {
				Object ref = mmsVersion_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString) ref;

					String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						mmsVersion_ = s;
					}
					return s;
				}
				return (String) ref;
			}

			public ByteString getMmsVersionBytes() {
				Object ref = mmsVersion_;
				if ((ref instanceof String)) {
					ByteString b = ByteString.copyFromUtf8((String) ref);

					mmsVersion_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			/**
			 * Null is rejected; the value is kept as a String and encoded only when bytes are
			 * asked for.
			 */
			public Builder setMmsVersion(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 4;
				mmsVersion_ = value;
				return this;
			}

			/**
			 * Restores the empty default and clears bit 0x4.
			 */
			public Builder clearMmsVersion() {
				bitField0_ &= -5;
				mmsVersion_ = UpBusiness.AnonymousMmsReport.getDefaultInstance().getMmsVersion();
				return this;
			}

			public Builder setMmsVersionBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 4;
				mmsVersion_ = value;
				return this;
			}

			/**
			 * No required fields, so a builder is always ready to build.
			 */
			public final boolean isInitialized() {
				return true;
			}
		}
	}

	/**
	 * Read-only view shared by AnonymousMmsReportDetail and its Builder.
	 */
	public static abstract interface AnonymousMmsReportDetailOrBuilder extends MessageLiteOrBuilder {
		public abstract boolean hasType();

		public abstract int getType();

		public abstract boolean hasCount();

		public abstract int getCount();

		public abstract boolean hasValue1();

		public abstract String getValue1();

		public abstract ByteString getValue1Bytes();

		public abstract boolean hasValue2();

		public abstract String getValue2();

		public abstract ByteString getValue2Bytes();

		public abstract boolean hasValue3();

		public abstract String getValue3();

		public abstract ByteString getValue3Bytes();
	}

	/**
	 * Message with two int fields (1 and 2) and three optional strings (3 to 5);
	 * AnonymousMmsReport carries a list of these.
	 */
	public static final class AnonymousMmsReportDetail extends GeneratedMessageLite
			implements UpBusiness.AnonymousMmsReportDetailOrBuilder {
		private static final AnonymousMmsReportDetail defaultInstance = new AnonymousMmsReportDetail(true);
		public static final int TYPE_FIELD_NUMBER = 1;
		/**
		 * Presence bits 0x1 type, 0x2 count, 0x4 value1, 0x8 value2, 0x10 value3; the builder uses
		 * the same layout, so buildPartial copies each bit to the same position.
		 */
		private int bitField0_;
		/**
		 * Held as a plain int; nothing in this class maps it to an enum constant.
		 */
		private int type_;
		public static final int COUNT_FIELD_NUMBER = 2;
		private int count_;
		public static final int VALUE1_FIELD_NUMBER = 3;
		private Object value1_;
		public static final int VALUE2_FIELD_NUMBER = 4;
		private Object value2_;
		public static final int VALUE3_FIELD_NUMBER = 5;
		private Object value3_;
		private final ByteString unknownFields;
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;
		private static final long serialVersionUID = 0L;
		public static Parser<AnonymousMmsReportDetail> PARSER = new AbstractParser<AnonymousMmsReportDetail>() {
			public UpBusiness.AnonymousMmsReportDetail parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				return new UpBusiness.AnonymousMmsReportDetail(input, extensionRegistry);
			}
		};

		static {
			defaultInstance.initFields();
		}

		private AnonymousMmsReportDetail(GeneratedMessageLite.Builder builder) {
			super(builder);
			unknownFields = builder.getUnknownFields();
		}

		private AnonymousMmsReportDetail(boolean noInit) {
			unknownFields = ByteString.EMPTY;
		}

		public static AnonymousMmsReportDetail getDefaultInstance() {
			return defaultInstance;
		}

		public AnonymousMmsReportDetail getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * No repeated fields here, so there is no local ownership flag and no list to freeze in
		 * the finally block.
		 */
		private AnonymousMmsReportDetail(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();

			ByteString.Output unknownFieldsOutput_ = ByteString.newOutput();

			CodedOutputStream unknownFieldsCodedOutput_ = CodedOutputStream.newInstance(unknownFieldsOutput_);
			boolean done = false;
			try {
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					// Tag 8 is field 1 with wire type 0, a varint; an int32 is read as a signed
					// 32-bit value.
					case 8:
						bitField0_ |= 1;
						type_ = input.readInt32();
						break;
					// Tag 16 is field 2, also a varint.
					case 16:
						bitField0_ |= 2;
						count_ = input.readInt32();
						break;
					// Tags 26, 34 and 42 are fields 3, 4 and 5, each length-delimited, that is (n
					// << 3) | 2; the bytes stay undecoded until their getter runs.
					case 26:
						ByteString bs = input.readBytes();
						bitField0_ |= 4;
						value1_ = bs;
						break;
					case 34:
						bs = input.readBytes();
						bitField0_ |= 8;
						value2_ = bs;
						break;
					case 42:
						bs = input.readBytes();
						bitField0_ |= 16;
						value3_ = bs;
						break;
					default:
						if (!parseUnknownField(input, unknownFieldsCodedOutput_, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				try {
					unknownFieldsCodedOutput_.flush();
				} catch (IOException ignored) {
				} finally {
					unknownFields = unknownFieldsOutput_.toByteString();
				}
				makeExtensionsImmutable();
			}
		}

		public Parser<AnonymousMmsReportDetail> getParserForType() {
			return PARSER;
		}

		public boolean hasType() {
			return (bitField0_ & 0x1) == 1;
		}

		/**
		 * Returns 0 when the field is absent as well as when 0 was sent, so use hasType to tell
		 * the two apart.
		 */
		public int getType() {
			return type_;
		}

		public boolean hasCount() {
			return (bitField0_ & 0x2) == 2;
		}

		public int getCount() {
			return count_;
		}

		public boolean hasValue1() {
			return (bitField0_ & 0x4) == 4;
		}

		/**
		 * Caches the decoded String only for valid UTF-8, so invalid bytes survive
		 * re-serialization unchanged.
		 */
		public String getValue1() {
			Object ref = value1_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;

			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				value1_ = s;
			}
			return s;
		}

		/**
		 * Encodes and caches the UTF-8 bytes once, serving later writes and size calculations.
		 */
		public ByteString getValue1Bytes() {
			Object ref = value1_;
			if ((ref instanceof String)) {
				ByteString b = ByteString.copyFromUtf8((String) ref);

				value1_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		public boolean hasValue2() {
			return (bitField0_ & 0x8) == 8;
		}

		public String getValue2() {
			Object ref = value2_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;

			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				value2_ = s;
			}
			return s;
		}

		public ByteString getValue2Bytes() {
			Object ref = value2_;
			if ((ref instanceof String)) {
				ByteString b = ByteString.copyFromUtf8((String) ref);

				value2_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		/**
		 * Bit 0x10 is decimal 16, which is the value the comparison checks for.
		 */
		public boolean hasValue3() {
			return (bitField0_ & 0x10) == 16;
		}

		public String getValue3() {
			Object ref = value3_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;

			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				value3_ = s;
			}
			return s;
		}

		public ByteString getValue3Bytes() {
			Object ref = value3_;
			if ((ref instanceof String)) {
				ByteString b = ByteString.copyFromUtf8((String) ref);

				value3_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		/**
		 * Defaults: zero for both ints and empty strings for the three text fields.
		 */
		private void initFields() {
			type_ = 0;
			count_ = 0;
			value1_ = "";
			value2_ = "";
			value3_ = "";
		}

		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Writes only fields whose presence bit is set, in field number order, then the unknown
		 * bytes.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((bitField0_ & 0x1) == 1) {
				output.writeInt32(1, type_);
			}
			if ((bitField0_ & 0x2) == 2) {
				output.writeInt32(2, count_);
			}
			if ((bitField0_ & 0x4) == 4) {
				output.writeBytes(3, getValue1Bytes());
			}
			if ((bitField0_ & 0x8) == 8) {
				output.writeBytes(4, getValue2Bytes());
			}
			if ((bitField0_ & 0x10) == 16) {
				output.writeBytes(5, getValue3Bytes());
			}
			output.writeRawBytes(unknownFields);
		}

		/**
		 * For type = 1 and count = 300 the size is (1 tag + 1 varint) + (1 tag + 2 varint bytes) =
		 * 5; a negative int32 is sign-extended to a 10-byte varint, so it takes 11 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((bitField0_ & 0x1) == 1) {
				size += CodedOutputStream.computeInt32Size(1, type_);
			}
			if ((bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeInt32Size(2, count_);
			}
			if ((bitField0_ & 0x4) == 4) {
				size += CodedOutputStream.computeBytesSize(3, getValue1Bytes());
			}
			if ((bitField0_ & 0x8) == 8) {
				size += CodedOutputStream.computeBytesSize(4, getValue2Bytes());
			}
			if ((bitField0_ & 0x10) == 16) {
				size += CodedOutputStream.computeBytesSize(5, getValue3Bytes());
			}
			size += unknownFields.size();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Java serialization goes through the superclass's replacement object.
		 */
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * All parse overloads delegate to PARSER; they differ only in input type and registry.
		 */
		public static AnonymousMmsReportDetail parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static AnonymousMmsReportDetail parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static AnonymousMmsReportDetail parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static AnonymousMmsReportDetail parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static AnonymousMmsReportDetail parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static AnonymousMmsReportDetail parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static AnonymousMmsReportDetail parseDelimitedFrom(InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static AnonymousMmsReportDetail parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static AnonymousMmsReportDetail parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static AnonymousMmsReportDetail parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(UpBusiness.AnonymousMmsReportDetail prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Mutable counterpart of AnonymousMmsReportDetail; it has no list, so its bits only record
		 * presence.
		 */
		public static final class Builder
				extends GeneratedMessageLite.Builder<UpBusiness.AnonymousMmsReportDetail, Builder>
				implements UpBusiness.AnonymousMmsReportDetailOrBuilder {
			/**
			 * Same bit layout as the message, so buildPartial copies each bit to the same
			 * position.
			 */
			private int bitField0_;
			private int type_;

			private int count_;

			private Object value1_ = "";

			private Object value2_ = "";

			private Object value3_ = "";

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * Masks -2, -3, -5, -9 and -17 are ~0x1, ~0x2, ~0x4, ~0x8 and ~0x10, each clearing one
			 * field's presence bit.
			 */
			public Builder clear() {
				super.clear();
				type_ = 0;
				bitField0_ &= -2;
				count_ = 0;
				bitField0_ &= -3;
				value1_ = "";
				bitField0_ &= -5;
				value2_ = "";
				bitField0_ &= -9;
				value3_ = "";
				bitField0_ &= -17;
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public UpBusiness.AnonymousMmsReportDetail getDefaultInstanceForType() {
				return UpBusiness.AnonymousMmsReportDetail.getDefaultInstance();
			}

			public UpBusiness.AnonymousMmsReportDetail build() {
				UpBusiness.AnonymousMmsReportDetail result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Copies every value, present or not, but only sets the presence bits that were set in
			 * the builder; unset fields carry their defaults.
			 */
			public UpBusiness.AnonymousMmsReportDetail buildPartial() {
				UpBusiness.AnonymousMmsReportDetail result = new UpBusiness.AnonymousMmsReportDetail(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 1;
				}
				result.type_ = type_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 2;
				}
				result.count_ = count_;
				if ((from_bitField0_ & 0x4) == 4) {
					to_bitField0_ |= 4;
				}
				result.value1_ = value1_;
				if ((from_bitField0_ & 0x8) == 8) {
					to_bitField0_ |= 8;
				}
				result.value2_ = value2_;
				if ((from_bitField0_ & 0x10) == 16) {
					to_bitField0_ |= 16;
				}
				result.value3_ = value3_;
				result.bitField0_ = to_bitField0_;
				return result;
			}

			/**
			 * Uses the setters for the ints and copies the stored string objects directly, keeping
			 * whichever form, String or ByteString, other holds.
			 */
			public Builder mergeFrom(UpBusiness.AnonymousMmsReportDetail other) {
				if (other == UpBusiness.AnonymousMmsReportDetail.getDefaultInstance()) {
					return this;
				}
				if (other.hasType()) {
					setType(other.getType());
				}
				if (other.hasCount()) {
					setCount(other.getCount());
				}
				if (other.hasValue1()) {
					bitField0_ |= 4;
					value1_ = other.value1_;
				}
				if (other.hasValue2()) {
					bitField0_ |= 8;
					value2_ = other.value2_;
				}
				if (other.hasValue3()) {
					bitField0_ |= 16;
					value3_ = other.value3_;
				}
				setUnknownFields(getUnknownFields().concat(other.unknownFields));
				return this;
			}

			/**
			 * Merges a parsed message, or the partial one carried by a parse exception, before the
			 * exception is rethrown.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				UpBusiness.AnonymousMmsReportDetail parsedMessage = null;
				try {
					parsedMessage = UpBusiness.AnonymousMmsReportDetail.PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (UpBusiness.AnonymousMmsReportDetail) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			public boolean hasType() {
				return (bitField0_ & 0x1) == 1;
			}

			public int getType() {
				return type_;
			}

			/**
			 * Any int is accepted, including 0 and negatives, and marks the field as present.
			 */
			public Builder setType(int value) {
				bitField0_ |= 1;
				type_ = value;
				return this;
			}

			/**
			 * Clears bit 0x1 and restores 0, so the field is not written.
			 */
			public Builder clearType() {
				bitField0_ &= -2;
				type_ = 0;
				return this;
			}

			public boolean hasCount() {
				return (bitField0_ & 0x2) == 2;
			}

			public int getCount() {
				return count_;
			}

			public Builder setCount(int value) {
				bitField0_ |= 2;
				count_ = value;
				return this;
			}

			public Builder clearCount() {
				bitField0_ &= -3;
				count_ = 0;
				return this;
			}

			public boolean hasValue1() {
				return (bitField0_ & 0x4) == 4;
			}

			public String getValue1() {
				Object ref = value1_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString) ref;

					String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						value1_ = s;
					}
					return s;
				}
				return (String) ref;
			}

			public ByteString getValue1Bytes() {
				Object ref = value1_;
				if ((ref instanceof String)) {
					ByteString b = ByteString.copyFromUtf8((String) ref);

					value1_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			/**
			 * Null is rejected; the String is encoded to bytes only when needed.
			 */
			public Builder setValue1(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 4;
				value1_ = value;
				return this;
			}

			public Builder clearValue1() {
				bitField0_ &= -5;
				value1_ = UpBusiness.AnonymousMmsReportDetail.getDefaultInstance().getValue1();
				return this;
			}

			/**
			 * Bytes are stored without a UTF-8 check and written back exactly as given.
			 */
			public Builder setValue1Bytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 4;
				value1_ = value;
				return this;
			}

			public boolean hasValue2() {
				return (bitField0_ & 0x8) == 8;
			}

			public String getValue2() {
				Object ref = value2_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString) ref;

					String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						value2_ = s;
					}
					return s;
				}
				return (String) ref;
			}

			public ByteString getValue2Bytes() {
				Object ref = value2_;
				if ((ref instanceof String)) {
					ByteString b = ByteString.copyFromUtf8((String) ref);

					value2_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setValue2(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 8;
				value2_ = value;
				return this;
			}

			public Builder clearValue2() {
				bitField0_ &= -9;
				value2_ = UpBusiness.AnonymousMmsReportDetail.getDefaultInstance().getValue2();
				return this;
			}

			public Builder setValue2Bytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 8;
				value2_ = value;
				return this;
			}

			public boolean hasValue3() {
				return (bitField0_ & 0x10) == 16;
			}

			public String getValue3() {
				Object ref = value3_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString) ref;

					String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						value3_ = s;
					}
					return s;
				}
				return (String) ref;
			}

			public ByteString getValue3Bytes() {
				Object ref = value3_;
				if ((ref instanceof String)) {
					ByteString b = ByteString.copyFromUtf8((String) ref);

					value3_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setValue3(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 16;
				value3_ = value;
				return this;
			}

			public Builder clearValue3() {
				bitField0_ &= -17;
				value3_ = UpBusiness.AnonymousMmsReportDetail.getDefaultInstance().getValue3();
				return this;
			}

			public Builder setValue3Bytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 16;
				value3_ = value;
				return this;
			}

			/**
			 * No required fields, so this always returns true.
			 */
			public final boolean isInitialized() {
				return true;
			}
		}
	}

	/**
	 * Read-only view shared by AnonymousMmsReportResult and its Builder.
	 */
	public static abstract interface AnonymousMmsReportResultOrBuilder extends MessageLiteOrBuilder {
		public abstract boolean hasError();

		public abstract int getError();
	}

	/**
	 * Message with one optional int at field 1; the default instance and an unset field both
	 * report 0.
	 */
	public static final class AnonymousMmsReportResult extends GeneratedMessageLite
			implements UpBusiness.AnonymousMmsReportResultOrBuilder {
		private static final AnonymousMmsReportResult defaultInstance = new AnonymousMmsReportResult(true);
		public static final int ERROR_FIELD_NUMBER = 1;
		private int bitField0_;
		/**
		 * Read as a signed int32 from a varint.
		 */
		private int error_;
		private final ByteString unknownFields;
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;
		private static final long serialVersionUID = 0L;
		public static Parser<AnonymousMmsReportResult> PARSER = new AbstractParser<AnonymousMmsReportResult>() {
			public UpBusiness.AnonymousMmsReportResult parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				return new UpBusiness.AnonymousMmsReportResult(input, extensionRegistry);
			}
		};

		static {
			defaultInstance.initFields();
		}

		private AnonymousMmsReportResult(GeneratedMessageLite.Builder builder) {
			super(builder);
			unknownFields = builder.getUnknownFields();
		}

		private AnonymousMmsReportResult(boolean noInit) {
			unknownFields = ByteString.EMPTY;
		}

		public static AnonymousMmsReportResult getDefaultInstance() {
			return defaultInstance;
		}

		public AnonymousMmsReportResult getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Reads field 1 and keeps every other field as unknown bytes.
		 */
		private AnonymousMmsReportResult(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();

			ByteString.Output unknownFieldsOutput_ = ByteString.newOutput();

			CodedOutputStream unknownFieldsCodedOutput_ = CodedOutputStream.newInstance(unknownFieldsOutput_);
			boolean done = false;
			try {
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					// Tag 8 is field 1 as a varint; a repeated occurrence overwrites the earlier
					// value.
					case 8:
						bitField0_ |= 1;
						error_ = input.readInt32();
						break;
					default:
						if (!parseUnknownField(input, unknownFieldsCodedOutput_, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				try {
					unknownFieldsCodedOutput_.flush();
				} catch (IOException ignored) {
				} finally {
					unknownFields = unknownFieldsOutput_.toByteString();
				}
				makeExtensionsImmutable();
			}
		}

		public Parser<AnonymousMmsReportResult> getParserForType() {
			return PARSER;
		}

		public boolean hasError() {
			return (bitField0_ & 0x1) == 1;
		}

		/**
		 * Returns 0 when absent; hasError separates that from an explicit 0.
		 */
		public int getError() {
			return error_;
		}

		private void initFields() {
			error_ = 0;
		}

		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * With the field unset only the unknown bytes are written, so the default instance
		 * serializes to zero bytes.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((bitField0_ & 0x1) == 1) {
				output.writeInt32(1, error_);
			}
			output.writeRawBytes(unknownFields);
		}

		/**
		 * For error = 5 the size is 1 tag byte plus 1 varint byte, 2 in total; for error = -1 it
		 * is 1 + 10 = 11.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((bitField0_ & 0x1) == 1) {
				size += CodedOutputStream.computeInt32Size(1, error_);
			}
			size += unknownFields.size();
			memoizedSerializedSize = size;
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static AnonymousMmsReportResult parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static AnonymousMmsReportResult parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static AnonymousMmsReportResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static AnonymousMmsReportResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static AnonymousMmsReportResult parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static AnonymousMmsReportResult parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static AnonymousMmsReportResult parseDelimitedFrom(InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static AnonymousMmsReportResult parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static AnonymousMmsReportResult parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static AnonymousMmsReportResult parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(UpBusiness.AnonymousMmsReportResult prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for the single-int result message.
		 */
		public static final class Builder
				extends GeneratedMessageLite.Builder<UpBusiness.AnonymousMmsReportResult, Builder>
				implements UpBusiness.AnonymousMmsReportResultOrBuilder {
			private int bitField0_;
			private int error_;

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
			}

			private static Builder create() {
				return new Builder();
			}

			public Builder clear() {
				super.clear();
				error_ = 0;
				bitField0_ &= -2;
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public UpBusiness.AnonymousMmsReportResult getDefaultInstanceForType() {
				return UpBusiness.AnonymousMmsReportResult.getDefaultInstance();
			}

			public UpBusiness.AnonymousMmsReportResult build() {
				UpBusiness.AnonymousMmsReportResult result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Copies the value and sets bit 0x1 on the result only when it was set here.
			 */
			public UpBusiness.AnonymousMmsReportResult buildPartial() {
				UpBusiness.AnonymousMmsReportResult result = new UpBusiness.AnonymousMmsReportResult(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 1;
				}
				result.error_ = error_;
				result.bitField0_ = to_bitField0_;
				return result;
			}

			/**
			 * A set error in other overwrites this builder's value; unknown bytes are
			 * concatenated.
			 */
			public Builder mergeFrom(UpBusiness.AnonymousMmsReportResult other) {
				if (other == UpBusiness.AnonymousMmsReportResult.getDefaultInstance()) {
					return this;
				}
				if (other.hasError()) {
					setError(other.getError());
				}
				setUnknownFields(getUnknownFields().concat(other.unknownFields));
				return this;
			}

			/**
			 * Merges whatever was parsed, including a partial message taken from a failed parse,
			 * then rethrows any failure.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				UpBusiness.AnonymousMmsReportResult parsedMessage = null;
				try {
					parsedMessage = UpBusiness.AnonymousMmsReportResult.PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (UpBusiness.AnonymousMmsReportResult) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			public boolean hasError() {
				return (bitField0_ & 0x1) == 1;
			}

			public int getError() {
				return error_;
			}

			/**
			 * Marks the field present even for 0, so 0 is then written explicitly.
			 */
			public Builder setError(int value) {
				bitField0_ |= 1;
				error_ = value;
				return this;
			}

			/**
			 * Clears bit 0x1 and restores 0.
			 */
			public Builder clearError() {
				bitField0_ &= -2;
				error_ = 0;
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}
		}
	}

	/**
	 * Read-only view shared by ClientLicense and its Builder.
	 */
	public static abstract interface ClientLicenseOrBuilder extends MessageLiteOrBuilder {
		public abstract boolean hasType();

		public abstract int getType();

		public abstract boolean hasCount();

		public abstract int getCount();
	}

	/**
	 * Maps wire numbers 0 to 3 to four constants; any other number has no constant.
	 */
	public static enum ClientLicenseType implements Internal.EnumLite {
		DesktopClient(0, 0), MobileClient(1, 1), ExchangeClient(2, 2), NetMonMetric(3, 3);

		public static final int DesktopClient_VALUE = 0;
		public static final int MobileClient_VALUE = 1;
		public static final int ExchangeClient_VALUE = 2;
		public static final int NetMonMetric_VALUE = 3;
		/**
		 * Lookup used by the library to turn wire numbers into constants, deferring to valueOf.
		 */
		private static Internal.EnumLiteMap<ClientLicenseType> internalValueMap = new Internal.EnumLiteMap<ClientLicenseType>() {
			public UpBusiness.ClientLicenseType findValueByNumber(int number) {
				return UpBusiness.ClientLicenseType.valueOf(number);
			}
		};
		private final int value;

		private ClientLicenseType(int index, int value) {
			this.value = value;
		}

		// Numbers without a constant map to null
		public static UpBusiness.ClientLicenseType valueOf(int number) {
			// For example, valueOf(3) gives NetMonMetric and valueOf(4) gives null, so callers
			// must check for null.
			switch (number) {
			case 0:
				return DesktopClient;
			case 1:
				return MobileClient;
			case 2:
				return ExchangeClient;
			case 3:
				return NetMonMetric;
			default:
				return null;
			}
		}

		public static Internal.EnumLiteMap<ClientLicenseType> internalGetValueMap() {
			return internalValueMap;
		}

		public final int getNumber() {
			return value;
		}
	}

	/**
	 * Message with two optional ints, field 1 and field 2; ClientLicenses carries a list of these.
	 */
	public static final class ClientLicense extends GeneratedMessageLite
			implements UpBusiness.ClientLicenseOrBuilder {
		private static final ClientLicense defaultInstance = new ClientLicense(true);
		public static final int TYPE_FIELD_NUMBER = 1;
		private int bitField0_;
		private int type_;
		public static final int COUNT_FIELD_NUMBER = 2;
		private int count_;
		private final ByteString unknownFields;
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;
		private static final long serialVersionUID = 0L;
		public static Parser<ClientLicense> PARSER = new AbstractParser<ClientLicense>() {
			public UpBusiness.ClientLicense parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				return new UpBusiness.ClientLicense(input, extensionRegistry);
			}
		};

		static {
			defaultInstance.initFields();
		}

		private ClientLicense(GeneratedMessageLite.Builder builder) {
			super(builder);
			unknownFields = builder.getUnknownFields();
		}

		private ClientLicense(boolean noInit) {
			unknownFields = ByteString.EMPTY;
		}

		public static ClientLicense getDefaultInstance() {
			return defaultInstance;
		}

		public ClientLicense getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Reads the two varint fields and keeps everything else as unknown bytes.
		 */
		private ClientLicense(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();

			ByteString.Output unknownFieldsOutput_ = ByteString.newOutput();

			CodedOutputStream unknownFieldsCodedOutput_ = CodedOutputStream.newInstance(unknownFieldsOutput_);
			boolean done = false;
			try {
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					// Tags 8 and 16 are fields 1 and 2 as varints; a later occurrence of either
					// overwrites the earlier one.
					case 8:
						bitField0_ |= 1;
						type_ = input.readInt32();
						break;
					case 16:
						bitField0_ |= 2;
						count_ = input.readInt32();
						break;
					default:
						if (!parseUnknownField(input, unknownFieldsCodedOutput_, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				try {
					unknownFieldsCodedOutput_.flush();
				} catch (IOException ignored) {
				} finally {
					unknownFields = unknownFieldsOutput_.toByteString();
				}
				makeExtensionsImmutable();
			}
		}

		public Parser<ClientLicense> getParserForType() {
			return PARSER;
		}

		public boolean hasType() {
			return (bitField0_ & 0x1) == 1;
		}

		public int getType() {
			return type_;
		}

		public boolean hasCount() {
			return (bitField0_ & 0x2) == 2;
		}

		/**
		 * Returns 0 when absent; hasCount separates that from an explicit 0.
		 */
		public int getCount() {
			return count_;
		}

		private void initFields() {
			type_ = 0;
			count_ = 0;
		}

		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Writes the set ints in field order, then the unknown bytes.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((bitField0_ & 0x1) == 1) {
				output.writeInt32(1, type_);
			}
			if ((bitField0_ & 0x2) == 2) {
				output.writeInt32(2, count_);
			}
			output.writeRawBytes(unknownFields);
		}

		/**
		 * For type = 0 and count = 2, both set, the size is (1 + 1) + (1 + 1) = 4 bytes; if
		 * neither is set it is just the unknown bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((bitField0_ & 0x1) == 1) {
				size += CodedOutputStream.computeInt32Size(1, type_);
			}
			if ((bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeInt32Size(2, count_);
			}
			size += unknownFields.size();
			memoizedSerializedSize = size;
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static ClientLicense parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static ClientLicense parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static ClientLicense parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static ClientLicense parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static ClientLicense parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static ClientLicense parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static ClientLicense parseDelimitedFrom(InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static ClientLicense parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static ClientLicense parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static ClientLicense parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(UpBusiness.ClientLicense prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for ClientLicense; both setters mark their field present.
		 */
		public static final class Builder extends GeneratedMessageLite.Builder<UpBusiness.ClientLicense, Builder>
				implements UpBusiness.ClientLicenseOrBuilder {
			private int bitField0_;
			private int type_;

			private int count_;

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
			}

			private static Builder create() {
				return new Builder();
			}

			public Builder clear() {
				super.clear();
				type_ = 0;
				bitField0_ &= -2;
				count_ = 0;
				bitField0_ &= -3;
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public UpBusiness.ClientLicense getDefaultInstanceForType() {
				return UpBusiness.ClientLicense.getDefaultInstance();
			}

			public UpBusiness.ClientLicense build() {
				UpBusiness.ClientLicense result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Bits 0x1 and 0x2 keep their positions between builder and message.
			 */
			public UpBusiness.ClientLicense buildPartial() {
				UpBusiness.ClientLicense result = new UpBusiness.ClientLicense(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 1;
				}
				result.type_ = type_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 2;
				}
				result.count_ = count_;
				result.bitField0_ = to_bitField0_;
				return result;
			}

			/**
			 * Each field set in other overwrites the value here through the setters; unknown bytes
			 * are concatenated.
			 */
			public Builder mergeFrom(UpBusiness.ClientLicense other) {
				if (other == UpBusiness.ClientLicense.getDefaultInstance()) {
					return this;
				}
				if (other.hasType()) {
					setType(other.getType());
				}
				if (other.hasCount()) {
					setCount(other.getCount());
				}
				setUnknownFields(getUnknownFields().concat(other.unknownFields));
				return this;
			}

			/**
			 * Merges a fully parsed message, or the partial one from a failed parse, before
			 * rethrowing.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				UpBusiness.ClientLicense parsedMessage = null;
				try {
					parsedMessage = UpBusiness.ClientLicense.PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (UpBusiness.ClientLicense) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			public boolean hasType() {
				return (bitField0_ & 0x1) == 1;
			}

			public int getType() {
				return type_;
			}

			public Builder setType(int value) {
				bitField0_ |= 1;
				type_ = value;
				return this;
			}

			public Builder clearType() {
				bitField0_ &= -2;
				type_ = 0;
				return this;
			}

			public boolean hasCount() {
				return (bitField0_ & 0x2) == 2;
			}

			public int getCount() {
				return count_;
			}

			/**
			 * Any int is stored and bit 0x2 set, so even 0 is written.
			 */
			public Builder setCount(int value) {
				bitField0_ |= 2;
				count_ = value;
				return this;
			}

			/**
			 * Clears bit 0x2 and restores 0.
			 */
			public Builder clearCount() {
				bitField0_ &= -3;
				count_ = 0;
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}
		}
	}

	/**
	 * Read-only view shared by ClientLicenses and its Builder.
	 */
	public static abstract interface ClientLicensesOrBuilder extends MessageLiteOrBuilder {
		public abstract boolean hasServerId();

		public abstract String getServerId();

		public abstract ByteString getServerIdBytes();

		public abstract List<UpBusiness.ClientLicense> getLicensesList();

		public abstract UpBusiness.ClientLicense getLicenses(int index);

		public abstract int getLicensesCount();

		public abstract boolean hasMmsVersion();

		public abstract String getMmsVersion();

		public abstract ByteString getMmsVersionBytes();
	}

	/**
	 * Message with an optional string at field 1, repeated ClientLicense entries at field 2 and an
	 * optional string at field 3; it has the same layout and list handling as AnonymousMmsReport.
	 */
	public static final class ClientLicenses extends GeneratedMessageLite
			implements UpBusiness.ClientLicensesOrBuilder {
		private static final ClientLicenses defaultInstance = new ClientLicenses(true);
		public static final int SERVERID_FIELD_NUMBER = 1;
		/**
		 * Message presence bits: 0x1 for the server id, 0x2 for the version string; the list has
		 * no bit.
		 */
		private int bitField0_;
		private Object serverId_;
		public static final int LICENSES_FIELD_NUMBER = 2;
		/**
		 * Always unmodifiable in a built or parsed message.
		 */
		private List<UpBusiness.ClientLicense> licenses_;
		public static final int MMSVERSION_FIELD_NUMBER = 3;
		private Object mmsVersion_;
		private final ByteString unknownFields;
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;
		private static final long serialVersionUID = 0L;
		public static Parser<ClientLicenses> PARSER = new AbstractParser<ClientLicenses>() {
			public UpBusiness.ClientLicenses parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				return new UpBusiness.ClientLicenses(input, extensionRegistry);
			}
		};

		static {
			defaultInstance.initFields();
		}

		private ClientLicenses(GeneratedMessageLite.Builder builder) {
			super(builder);
			unknownFields = builder.getUnknownFields();
		}

		private ClientLicenses(boolean noInit) {
			unknownFields = ByteString.EMPTY;
		}

		public static ClientLicenses getDefaultInstance() {
			return defaultInstance;
		}

		public ClientLicenses getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Same loop as AnonymousMmsReport: strings kept as raw bytes, entries collected into a
		 * private list frozen in the finally block.
		 */
		private ClientLicenses(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();

			// Set once licenses_ holds a private ArrayList created during this parse.
			int mutable_bitField0_ = 0;

			ByteString.Output unknownFieldsOutput_ = ByteString.newOutput();

			CodedOutputStream unknownFieldsCodedOutput_ = CodedOutputStream.newInstance(unknownFieldsOutput_);
			boolean done = false;
			try {
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					// Tag 10 is field 1, length-delimited; decoding waits until getServerId.
					case 10:
						ByteString bs = input.readBytes();
						bitField0_ |= 1;
						serverId_ = bs;
						break;
					// Tag 18 is field 2; the first entry replaces the immutable empty list with a
					// new ArrayList, later entries append in wire order.
					case 18:
						if ((mutable_bitField0_ & 0x2) != 2) {
							licenses_ = new ArrayList();
							mutable_bitField0_ |= 2;
						}
						licenses_.add(
								input.readMessage(UpBusiness.ClientLicense.PARSER, extensionRegistry));
						break;
					// Tag 26 is field 3, recorded in message bit 0x2.
					case 26:
						bs = input.readBytes();
						bitField0_ |= 2;
						mmsVersion_ = bs;
						break;
					default:
						if (!parseUnknownField(input, unknownFieldsCodedOutput_, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				// Freezes the list even when parsing failed, so a partial message from the
				// exception is still unmodifiable.
				if ((mutable_bitField0_ & 0x2) == 2) {
					licenses_ = Collections.unmodifiableList(licenses_);
				}
				try {
					unknownFieldsCodedOutput_.flush();
				} catch (IOException ignored) {
				} finally {
					unknownFields = unknownFieldsOutput_.toByteString();
				}
				makeExtensionsImmutable();
			}
		}

		public Parser<ClientLicenses> getParserForType() {
			return PARSER;
		}

		public boolean hasServerId() {
			return (bitField0_ & 0x1) == 1;
		}

		/**
		 * Caches the decoded String only for valid UTF-8 bytes, so invalid bytes are preserved for
		 * writing.
		 */
		public String getServerId() {
			Object ref = serverId_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;

			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				serverId_ = s;
			}
			return s;
		}

		public ByteString getServerIdBytes() {
			Object ref = serverId_;
			if ((ref instanceof String)) {
				ByteString b = ByteString.copyFromUtf8((String) ref);

				serverId_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		/**
		 * Returns the unmodifiable list itself.
		 */
		public List<UpBusiness.ClientLicense> getLicensesList() {
			return licenses_;
		}

		public List<? extends UpBusiness.ClientLicenseOrBuilder> getLicensesOrBuilderList() {
			return licenses_;
		}

		public int getLicensesCount() {
			return licenses_.size();
		}

		public UpBusiness.ClientLicense getLicenses(int index) {
			return licenses_.get(index);
		}

		public UpBusiness.ClientLicenseOrBuilder getLicensesOrBuilder(int index) {
			return licenses_.get(index);
		}

		public boolean hasMmsVersion() {
			return (bitField0_ & 0x2) == 2;
		}

		public String getMmsVersion() {
			Object ref = mmsVersion_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;

			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				mmsVersion_ = s;
			}
			return s;
		}

		public ByteString getMmsVersionBytes() {
			Object ref = mmsVersion_;
			if ((ref instanceof String)) {
				ByteString b = ByteString.copyFromUtf8((String) ref);

				mmsVersion_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		/**
		 * Defaults: empty strings and the shared immutable empty list.
		 */
		private void initFields() {
			serverId_ = "";
			licenses_ = Collections.emptyList();
			mmsVersion_ = "";
		}

		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Server id, each license as a tag-18 record, version string, then the unknown bytes.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((bitField0_ & 0x1) == 1) {
				output.writeBytes(1, getServerIdBytes());
			}
			for (int i = 0; i < licenses_.size(); i++) {
				output.writeMessage(2, licenses_.get(i));
			}
			if ((bitField0_ & 0x2) == 2) {
				output.writeBytes(3, getMmsVersionBytes());
			}
			output.writeRawBytes(unknownFields);
		}

		/**
		 * For a server id "ab" and one license of 4 bytes the size is (1 + 1 + 2) + (1 + 1 + 4) =
		 * 10, plus any unknown bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((bitField0_ & 0x1) == 1) {
				size += CodedOutputStream.computeBytesSize(1, getServerIdBytes());
			}
			for (int i = 0; i < licenses_.size(); i++) {
				size += CodedOutputStream.computeMessageSize(2, licenses_.get(i));
			}
			if ((bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeBytesSize(3, getMmsVersionBytes());
			}
			size += unknownFields.size();
			memoizedSerializedSize = size;
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static ClientLicenses parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static ClientLicenses parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static ClientLicenses parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static ClientLicenses parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static ClientLicenses parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static ClientLicenses parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static ClientLicenses parseDelimitedFrom(InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static ClientLicenses parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static ClientLicenses parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static ClientLicenses parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(UpBusiness.ClientLicenses prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for ClientLicenses with the same copy-on-write list rules as the
		 * AnonymousMmsReport builder.
		 */
		public static final class Builder
				extends GeneratedMessageLite.Builder<UpBusiness.ClientLicenses, Builder>
				implements UpBusiness.ClientLicensesOrBuilder {
			/**
			 * Builder bits: 0x1 server id, 0x2 licenses_ is a private ArrayList, 0x4 version
			 * string.
			 */
			private int bitField0_;
			private Object serverId_ = "";

			private List<UpBusiness.ClientLicense> licenses_ = Collections.emptyList();
			private Object mmsVersion_ = "";

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * Masks -2, -3 and -5 clear bits 0x1, 0x2 and 0x4, dropping the list-ownership flag
			 * together with the list.
			 */
			public Builder clear() {
				super.clear();
				serverId_ = "";
				bitField0_ &= -2;
				licenses_ = Collections.emptyList();
				bitField0_ &= -3;
				mmsVersion_ = "";
				bitField0_ &= -5;
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public UpBusiness.ClientLicenses getDefaultInstanceForType() {
				return UpBusiness.ClientLicenses.getDefaultInstance();
			}

			public UpBusiness.ClientLicenses build() {
				UpBusiness.ClientLicenses result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Moves the builder bits into the message layout and hands over the list after
			 * freezing it.
			 */
			public UpBusiness.ClientLicenses buildPartial() {
				UpBusiness.ClientLicenses result = new UpBusiness.ClientLicenses(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 1;
				}
				result.serverId_ = serverId_;
				// Freezing and clearing the ownership flag makes the next builder edit copy the
				// list, so the new message never changes.
				if ((bitField0_ & 0x2) == 2) {
					licenses_ = Collections.unmodifiableList(licenses_);
					bitField0_ &= -3;
				}
				result.licenses_ = licenses_;
				// Builder bit 0x4 becomes message bit 0x2.
				if ((from_bitField0_ & 0x4) == 4) {
					to_bitField0_ |= 2;
				}
				result.mmsVersion_ = mmsVersion_;
				result.bitField0_ = to_bitField0_;
				return result;
			}

			/**
			 * Set strings in other overwrite the ones here; licenses are appended; unknown bytes
			 * are concatenated.
			 */
			public Builder mergeFrom(UpBusiness.ClientLicenses other) {
				if (other == UpBusiness.ClientLicenses.getDefaultInstance()) {
					return this;
				}
				if (other.hasServerId()) {
					bitField0_ |= 1;
					serverId_ = other.serverId_;
				}
				// An empty builder list adopts other's unmodifiable list without copying and marks
				// itself as not owning it.
				if (!other.licenses_.isEmpty()) {
					if (licenses_.isEmpty()) {
						licenses_ = other.licenses_;
						bitField0_ &= -3;
					} else {
						ensureLicensesIsMutable();
						licenses_.addAll(other.licenses_);
					}
				}
				if (other.hasMmsVersion()) {
					bitField0_ |= 4;
					mmsVersion_ = other.mmsVersion_;
				}
				setUnknownFields(getUnknownFields().concat(other.unknownFields));
				return this;
			}

			/**
			 * Merges what was parsed, even partially, then rethrows any parse failure.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				UpBusiness.ClientLicenses parsedMessage = null;
				try {
					parsedMessage = UpBusiness.ClientLicenses.PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (UpBusiness.ClientLicenses) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			public boolean hasServerId() {
				return (bitField0_ & 0x1) == 1;
			}

			public String getServerId() {
				Object ref = serverId_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString) ref;

					String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						serverId_ = s;
					}
					return s;
				}
				return (String) ref;
			}

			public ByteString getServerIdBytes() {
				Object ref = serverId_;
				if ((ref instanceof String)) {
					ByteString b = ByteString.copyFromUtf8((String) ref);

					serverId_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			/**
			 * Null is rejected; an empty string still marks the field present.
			 */
			public Builder setServerId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 1;
				serverId_ = value;
				return this;
			}

			public Builder clearServerId() {
				bitField0_ &= -2;
				serverId_ = UpBusiness.ClientLicenses.getDefaultInstance().getServerId();
				return this;
			}

			/**
			 * Stores the bytes as given, without a UTF-8 check.
			 */
			public Builder setServerIdBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 1;
				serverId_ = value;
				return this;
			}

			/**
			 * Copies the current list into a new ArrayList only when this builder does not own it
			 * yet.
			 */
			private void ensureLicensesIsMutable() {
				if ((bitField0_ & 0x2) != 2) {
					licenses_ = new ArrayList(licenses_);
					bitField0_ |= 2;
				}
			}

			/**
			 * Read-only wrapper around the current list object; a later copy made by
			 * ensureLicensesIsMutable is not reflected in it.
			 */
			public List<UpBusiness.ClientLicense> getLicensesList() {
				return Collections.unmodifiableList(licenses_);
			}

			public int getLicensesCount() {
				return licenses_.size();
			}

			public UpBusiness.ClientLicense getLicenses(int index) {
				return licenses_.get(index);
			}

			/**
			 * The index must already exist; List.set throws IndexOutOfBoundsException otherwise.
			 */
			public Builder setLicenses(int index, UpBusiness.ClientLicense value) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureLicensesIsMutable();
				licenses_.set(index, value);
				return this;
			}

			public Builder setLicenses(int index, UpBusiness.ClientLicense.Builder builderForValue) {
				ensureLicensesIsMutable();
				licenses_.set(index, builderForValue.build());
				return this;
			}

			public Builder addLicenses(UpBusiness.ClientLicense value) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureLicensesIsMutable();
				licenses_.add(value);
				return this;
			}

			public Builder addLicenses(int index, UpBusiness.ClientLicense value) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureLicensesIsMutable();
				licenses_.add(index, value);
				return this;
			}

			public Builder addLicenses(UpBusiness.ClientLicense.Builder builderForValue) {
				ensureLicensesIsMutable();
				licenses_.add(builderForValue.build());
				return this;
			}

			public Builder addLicenses(int index, UpBusiness.ClientLicense.Builder builderForValue) {
				ensureLicensesIsMutable();
				licenses_.add(index, builderForValue.build());
				return this;
			}

			/**
			 * Takes ownership of the list first, then appends every element through the library
			 * helper in iteration order.
			 */
			public Builder addAllLicenses(Iterable<? extends UpBusiness.ClientLicense> values) {
				ensureLicensesIsMutable();
				AbstractMessageLite.Builder.addAll(values, licenses_);
				return this;
			}

			/**
			 * Reverts to the shared empty list and clears the ownership flag.
			 */
			public Builder clearLicenses() {
				licenses_ = Collections.emptyList();
				bitField0_ &= -3;
				return this;
			}

			/**
			 * Shifts later entries down; an out-of-range index throws from List.remove.
			 */
			public Builder removeLicenses(int index) {
				ensureLicensesIsMutable();
				licenses_.remove(index);
				return this;
			}

			public boolean hasMmsVersion() {
				return (bitField0_ & 0x4) == 4;
			}

			public String getMmsVersion() {
				Object ref = mmsVersion_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString) ref;

					String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						mmsVersion_ = s;
					}
					return s;
				}
				return (String) ref;
			}

			public ByteString getMmsVersionBytes() {
				Object ref = mmsVersion_;
				if ((ref instanceof String)) {
					ByteString b = ByteString.copyFromUtf8((String) ref);

					mmsVersion_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			/**
			 * Null is rejected; sets builder bit 0x4, which buildPartial maps to message bit 0x2.
			 */
			public Builder setMmsVersion(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 4;
				mmsVersion_ = value;
				return this;
			}

			public Builder clearMmsVersion() {
				bitField0_ &= -5;
				mmsVersion_ = UpBusiness.ClientLicenses.getDefaultInstance().getMmsVersion();
				return this;
			}

			public Builder setMmsVersionBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 4;
				mmsVersion_ = value;
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}
		}
	}

	/**
	 * Read-only view shared by ClientLicensesResult and its Builder.
	 */
	public static abstract interface ClientLicensesResultOrBuilder extends MessageLiteOrBuilder {
		public abstract boolean hasError();

		public abstract int getError();
	}

	/**
	 * Message with one optional int at field 1; it has the same layout as
	 * AnonymousMmsReportResult.
	 */
	public static final class ClientLicensesResult extends GeneratedMessageLite
			implements UpBusiness.ClientLicensesResultOrBuilder {
		private static final ClientLicensesResult defaultInstance = new ClientLicensesResult(true);
		public static final int ERROR_FIELD_NUMBER = 1;
		private int bitField0_;
		private int error_;
		private final ByteString unknownFields;
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;
		private static final long serialVersionUID = 0L;
		public static Parser<ClientLicensesResult> PARSER = new AbstractParser<ClientLicensesResult>() {
			public UpBusiness.ClientLicensesResult parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				return new UpBusiness.ClientLicensesResult(input, extensionRegistry);
			}
		};

		static {
			defaultInstance.initFields();
		}

		private ClientLicensesResult(GeneratedMessageLite.Builder builder) {
			super(builder);
			unknownFields = builder.getUnknownFields();
		}

		private ClientLicensesResult(boolean noInit) {
			unknownFields = ByteString.EMPTY;
		}

		public static ClientLicensesResult getDefaultInstance() {
			return defaultInstance;
		}

		public ClientLicensesResult getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Reads field 1 and keeps other fields as unknown bytes.
		 */
		private ClientLicensesResult(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();

			ByteString.Output unknownFieldsOutput_ = ByteString.newOutput();

			CodedOutputStream unknownFieldsCodedOutput_ = CodedOutputStream.newInstance(unknownFieldsOutput_);
			boolean done = false;
			try {
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					// Tag 8 is field 1 as a varint; a later occurrence overwrites the earlier one.
					case 8:
						bitField0_ |= 1;
						error_ = input.readInt32();
						break;
					default:
						if (!parseUnknownField(input, unknownFieldsCodedOutput_, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				try {
					unknownFieldsCodedOutput_.flush();
				} catch (IOException ignored) {
				} finally {
					unknownFields = unknownFieldsOutput_.toByteString();
				}
				makeExtensionsImmutable();
			}
		}

		public Parser<ClientLicensesResult> getParserForType() {
			return PARSER;
		}

		public boolean hasError() {
			return (bitField0_ & 0x1) == 1;
		}

		public int getError() {
			return error_;
		}

		private void initFields() {
			error_ = 0;
		}

		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * With error unset only the unknown bytes are written.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((bitField0_ & 0x1) == 1) {
				output.writeInt32(1, error_);
			}
			output.writeRawBytes(unknownFields);
		}

		/**
		 * For error = 300 the size is 1 tag byte plus 2 varint bytes, 3 in total.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((bitField0_ & 0x1) == 1) {
				size += CodedOutputStream.computeInt32Size(1, error_);
			}
			size += unknownFields.size();
			memoizedSerializedSize = size;
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static ClientLicensesResult parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static ClientLicensesResult parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static ClientLicensesResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static ClientLicensesResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static ClientLicensesResult parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static ClientLicensesResult parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static ClientLicensesResult parseDelimitedFrom(InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static ClientLicensesResult parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static ClientLicensesResult parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static ClientLicensesResult parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(UpBusiness.ClientLicensesResult prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for the single-int license result.
		 */
		public static final class Builder
				extends GeneratedMessageLite.Builder<UpBusiness.ClientLicensesResult, Builder>
				implements UpBusiness.ClientLicensesResultOrBuilder {
			private int bitField0_;
			private int error_;

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
			}

			private static Builder create() {
				return new Builder();
			}

			public Builder clear() {
				super.clear();
				error_ = 0;
				bitField0_ &= -2;
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public UpBusiness.ClientLicensesResult getDefaultInstanceForType() {
				return UpBusiness.ClientLicensesResult.getDefaultInstance();
			}

			public UpBusiness.ClientLicensesResult build() {
				UpBusiness.ClientLicensesResult result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Sets bit 0x1 on the result only when the builder had it set.
			 */
			public UpBusiness.ClientLicensesResult buildPartial() {
				UpBusiness.ClientLicensesResult result = new UpBusiness.ClientLicensesResult(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 1;
				}
				result.error_ = error_;
				result.bitField0_ = to_bitField0_;
				return result;
			}

			/**
			 * A set error in other replaces the value here; unknown bytes are concatenated.
			 */
			public Builder mergeFrom(UpBusiness.ClientLicensesResult other) {
				if (other == UpBusiness.ClientLicensesResult.getDefaultInstance()) {
					return this;
				}
				if (other.hasError()) {
					setError(other.getError());
				}
				setUnknownFields(getUnknownFields().concat(other.unknownFields));
				return this;
			}

			/**
			 * Merges a fully or partly parsed message before rethrowing any failure.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				UpBusiness.ClientLicensesResult parsedMessage = null;
				try {
					parsedMessage = UpBusiness.ClientLicensesResult.PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (UpBusiness.ClientLicensesResult) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			public boolean hasError() {
				return (bitField0_ & 0x1) == 1;
			}

			public int getError() {
				return error_;
			}

			/**
			 * Marks the field present even for 0, so 0 is then serialized.
			 */
			public Builder setError(int value) {
				bitField0_ |= 1;
				error_ = value;
				return this;
			}

			/**
			 * Clears bit 0x1 and restores 0.
			 */
			public Builder clearError() {
				bitField0_ &= -2;
				error_ = 0;
				return this;
			}

			/**
			 * No required fields, so build never rejects this builder.
			 */
			public final boolean isInitialized() {
				return true;
			}
		}
	}
}
