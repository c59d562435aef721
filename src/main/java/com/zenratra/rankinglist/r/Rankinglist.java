package com.zenratra.rankinglist.r;

import java.io.IOException;

public final class Rankinglist {
    private Rankinglist() {}
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    public interface ActivityRoomInfoOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        String getUserId();
        com.google.protobuf.ByteString
        getUserIdBytes();

        String getExtendsInfo();
        com.google.protobuf.ByteString
        getExtendsInfoBytes();
    }
    public  static final class ActivityRoomInfo extends
            com.google.protobuf.GeneratedMessageLite<
                    ActivityRoomInfo, ActivityRoomInfo.Builder> implements
            ActivityRoomInfoOrBuilder {
        private ActivityRoomInfo() {
            userId_ = "";
            extendsInfo_ = "";
        }
        public static final int USER_ID_FIELD_NUMBER = 1;
        private String userId_;
        @Override
        public String getUserId() {
            return userId_;
        }
        @Override
        public com.google.protobuf.ByteString
        getUserIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(userId_);
        }
        private void setUserId(
                String value) {
            value.getClass();

            userId_ = value;
        }
        private void clearUserId() {

            userId_ = getDefaultInstance().getUserId();
        }
        private void setUserIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            userId_ = value.toStringUtf8();

        }

        public static final int EXTENDS_INFO_FIELD_NUMBER = 2;
        private String extendsInfo_;
        @Override
        public String getExtendsInfo() {
            return extendsInfo_;
        }
        @Override
        public com.google.protobuf.ByteString
        getExtendsInfoBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(extendsInfo_);
        }
        private void setExtendsInfo(
                String value) {
            value.getClass();

            extendsInfo_ = value;
        }
        private void clearExtendsInfo() {

            extendsInfo_ = getDefaultInstance().getExtendsInfo();
        }
        private void setExtendsInfoBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            extendsInfo_ = value.toStringUtf8();

        }

        public static ActivityRoomInfo parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ActivityRoomInfo parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ActivityRoomInfo parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ActivityRoomInfo parseFrom(
                java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ActivityRoomInfo parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ActivityRoomInfo parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ActivityRoomInfo parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ActivityRoomInfo parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ActivityRoomInfo parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ActivityRoomInfo parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ActivityRoomInfo parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(ActivityRoomInfo prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ActivityRoomInfo, Builder> implements
                ActivityRoomInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public String getUserId() {
                return instance.getUserId();
            }
            @Override
            public com.google.protobuf.ByteString
            getUserIdBytes() {
                return instance.getUserIdBytes();
            }
            public Builder setUserId(
                    String value) {
                copyOnWrite();
                instance.setUserId(value);
                return this;
            }
            public Builder clearUserId() {
                copyOnWrite();
                instance.clearUserId();
                return this;
            }
            public Builder setUserIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setUserIdBytes(value);
                return this;
            }

            @Override
            public String getExtendsInfo() {
                return instance.getExtendsInfo();
            }
            @Override
            public com.google.protobuf.ByteString
            getExtendsInfoBytes() {
                return instance.getExtendsInfoBytes();
            }
            public Builder setExtendsInfo(
                    String value) {
                copyOnWrite();
                instance.setExtendsInfo(value);
                return this;
            }
            public Builder clearExtendsInfo() {
                copyOnWrite();
                instance.clearExtendsInfo();
                return this;
            }
            public Builder setExtendsInfoBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setExtendsInfoBytes(value);
                return this;
            }

        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ActivityRoomInfo();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "userId_",
                            "extendsInfo_",
                    };
                    // Encoded field layout read by the lite runtime
                    String info =
                            "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\u0208\u0002\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<ActivityRoomInfo> parser = PARSER;
                    if (parser == null) {
                        synchronized (ActivityRoomInfo.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return Byte.valueOf((byte) 1);
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final ActivityRoomInfo DEFAULT_INSTANCE;

        static {
            ActivityRoomInfo defaultInstance = new ActivityRoomInfo();
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    ActivityRoomInfo.class, defaultInstance);
        }

        public static ActivityRoomInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<ActivityRoomInfo> PARSER;

        public static com.google.protobuf.Parser<ActivityRoomInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

    public interface FetchActivityRoomRespOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        java.util.List<ActivityRoomInfo>
        getActivityRoomInfoList();
        ActivityRoomInfo getActivityRoomInfo(int index);
        int getActivityRoomInfoCount();
    }
    public  static final class FetchActivityRoomResp extends
            com.google.protobuf.GeneratedMessageLite<
                    FetchActivityRoomResp, FetchActivityRoomResp.Builder> implements
            FetchActivityRoomRespOrBuilder {
        private FetchActivityRoomResp() {
            activityRoomInfo_ = emptyProtobufList();
        }
        public static final int ACTIVITY_ROOM_INFO_FIELD_NUMBER = 1;
        private com.google.protobuf.Internal.ProtobufList<ActivityRoomInfo> activityRoomInfo_;
        @Override
        public java.util.List<ActivityRoomInfo> getActivityRoomInfoList() {
            return activityRoomInfo_;
        }
        public java.util.List<? extends ActivityRoomInfoOrBuilder>
        getActivityRoomInfoOrBuilderList() {
            return activityRoomInfo_;
        }
        @Override
        public int getActivityRoomInfoCount() {
            return activityRoomInfo_.size();
        }
        @Override
        public ActivityRoomInfo getActivityRoomInfo(int index) {
            return activityRoomInfo_.get(index);
        }
        public ActivityRoomInfoOrBuilder getActivityRoomInfoOrBuilder(
                int index) {
            return activityRoomInfo_.get(index);
        }
        private void ensureActivityRoomInfoIsMutable() {
            com.google.protobuf.Internal.ProtobufList<ActivityRoomInfo> tmp = activityRoomInfo_;
            if (!tmp.isModifiable()) {
                activityRoomInfo_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setActivityRoomInfo(
                int index, ActivityRoomInfo value) {
            value.getClass();
            ensureActivityRoomInfoIsMutable();
            activityRoomInfo_.set(index, value);
        }
        private void setActivityRoomInfo(
                int index, ActivityRoomInfo.Builder builderForValue) {
            ensureActivityRoomInfoIsMutable();
            activityRoomInfo_.set(index, builderForValue.build());
        }
        private void addActivityRoomInfo(ActivityRoomInfo value) {
            value.getClass();
            ensureActivityRoomInfoIsMutable();
            activityRoomInfo_.add(value);
        }
        private void addActivityRoomInfo(
                int index, ActivityRoomInfo value) {
            value.getClass();
            ensureActivityRoomInfoIsMutable();
            activityRoomInfo_.add(index, value);
        }
        private void addActivityRoomInfo(
                ActivityRoomInfo.Builder builderForValue) {
            ensureActivityRoomInfoIsMutable();
            activityRoomInfo_.add(builderForValue.build());
        }
        private void addActivityRoomInfo(
                int index, ActivityRoomInfo.Builder builderForValue) {
            ensureActivityRoomInfoIsMutable();
            activityRoomInfo_.add(index, builderForValue.build());
        }
        private void addAllActivityRoomInfo(
                Iterable<? extends ActivityRoomInfo> values) {
            ensureActivityRoomInfoIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, activityRoomInfo_);
        }
        private void clearActivityRoomInfo() {
            activityRoomInfo_ = emptyProtobufList();
        }
        private void removeActivityRoomInfo(int index) {
            ensureActivityRoomInfoIsMutable();
            activityRoomInfo_.remove(index);
        }

        public static FetchActivityRoomResp parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static FetchActivityRoomResp parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FetchActivityRoomResp parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FetchActivityRoomResp parseFrom(
                java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FetchActivityRoomResp parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static FetchActivityRoomResp parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FetchActivityRoomResp parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static FetchActivityRoomResp parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static FetchActivityRoomResp parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static FetchActivityRoomResp parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static FetchActivityRoomResp parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(FetchActivityRoomResp prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        FetchActivityRoomResp, Builder> implements
                FetchActivityRoomRespOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public java.util.List<ActivityRoomInfo> getActivityRoomInfoList() {
                return java.util.Collections.unmodifiableList(
                        instance.getActivityRoomInfoList());
            }
            @Override
            public int getActivityRoomInfoCount() {
                return instance.getActivityRoomInfoCount();
            }
            @Override
            public ActivityRoomInfo getActivityRoomInfo(int index) {
                return instance.getActivityRoomInfo(index);
            }
            public Builder setActivityRoomInfo(
                    int index, ActivityRoomInfo value) {
                copyOnWrite();
                instance.setActivityRoomInfo(index, value);
                return this;
            }
            public Builder setActivityRoomInfo(
                    int index, ActivityRoomInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setActivityRoomInfo(index,
                        builderForValue);
                return this;
            }
            public Builder addActivityRoomInfo(ActivityRoomInfo value) {
                copyOnWrite();
                instance.addActivityRoomInfo(value);
                return this;
            }
            public Builder addActivityRoomInfo(
                    int index, ActivityRoomInfo value) {
                copyOnWrite();
                instance.addActivityRoomInfo(index, value);
                return this;
            }
            public Builder addActivityRoomInfo(
                    ActivityRoomInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addActivityRoomInfo(builderForValue);
                return this;
            }
            public Builder addActivityRoomInfo(
                    int index, ActivityRoomInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addActivityRoomInfo(index, builderForValue);
                return this;
            }
            public Builder addAllActivityRoomInfo(
                    Iterable<? extends ActivityRoomInfo> values) {
                copyOnWrite();
                instance.addAllActivityRoomInfo(values);
                return this;
            }
            public Builder clearActivityRoomInfo() {
                copyOnWrite();
                instance.clearActivityRoomInfo();
                return this;
            }
            public Builder removeActivityRoomInfo(int index) {
                copyOnWrite();
                instance.removeActivityRoomInfo(index);
                return this;
            }

        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new FetchActivityRoomResp();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "activityRoomInfo_",
                            ActivityRoomInfo.class,
                    };
                    // Encoded field layout read by the lite runtime
                    String info =
                            "\0\u0001\0\0\u0001\u0001\u0001\0\u0001\0\u0001\u001b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<FetchActivityRoomResp> parser = PARSER;
                    if (parser == null) {
                        synchronized (FetchActivityRoomResp.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return Byte.valueOf((byte) 1);
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final FetchActivityRoomResp DEFAULT_INSTANCE;

        static {
            FetchActivityRoomResp defaultInstance = new FetchActivityRoomResp();
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    FetchActivityRoomResp.class, defaultInstance);
        }

        public static FetchActivityRoomResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<FetchActivityRoomResp> PARSER;

        public static com.google.protobuf.Parser<FetchActivityRoomResp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

    public interface FetchActivityRoomReqOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        String getBundleId();
        com.google.protobuf.ByteString
        getBundleIdBytes();

        String getActivityId();
        com.google.protobuf.ByteString
        getActivityIdBytes();

        String getRoomId();
        com.google.protobuf.ByteString
        getRoomIdBytes();
    }
    public  static final class FetchActivityRoomReq extends
            com.google.protobuf.GeneratedMessageLite<
                    FetchActivityRoomReq, FetchActivityRoomReq.Builder> implements
            FetchActivityRoomReqOrBuilder {
        private FetchActivityRoomReq() {
            bundleId_ = "";
            activityId_ = "";
            roomId_ = "";
        }
        public static final int BUNDLE_ID_FIELD_NUMBER = 1;
        private String bundleId_;
        @Override
        public String getBundleId() {
            return bundleId_;
        }
        @Override
        public com.google.protobuf.ByteString
        getBundleIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(bundleId_);
        }
        private void setBundleId(
                String value) {
            value.getClass();

            bundleId_ = value;
        }
        private void clearBundleId() {

            bundleId_ = getDefaultInstance().getBundleId();
        }
        private void setBundleIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            bundleId_ = value.toStringUtf8();

        }

        public static final int ACTIVITY_ID_FIELD_NUMBER = 2;
        private String activityId_;
        @Override
        public String getActivityId() {
            return activityId_;
        }
        @Override
        public com.google.protobuf.ByteString
        getActivityIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(activityId_);
        }
        private void setActivityId(
                String value) {
            value.getClass();

            activityId_ = value;
        }
        private void clearActivityId() {

            activityId_ = getDefaultInstance().getActivityId();
        }
        private void setActivityIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            activityId_ = value.toStringUtf8();

        }

        public static final int ROOM_ID_FIELD_NUMBER = 3;
        private String roomId_;
        @Override
        public String getRoomId() {
            return roomId_;
        }
        @Override
        public com.google.protobuf.ByteString
        getRoomIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(roomId_);
        }
        private void setRoomId(
                String value) {
            value.getClass();

            roomId_ = value;
        }
        private void clearRoomId() {

            roomId_ = getDefaultInstance().getRoomId();
        }
        private void setRoomIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            roomId_ = value.toStringUtf8();

        }

        public static FetchActivityRoomReq parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static FetchActivityRoomReq parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FetchActivityRoomReq parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FetchActivityRoomReq parseFrom(
                java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FetchActivityRoomReq parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static FetchActivityRoomReq parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FetchActivityRoomReq parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static FetchActivityRoomReq parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static FetchActivityRoomReq parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static FetchActivityRoomReq parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static FetchActivityRoomReq parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(FetchActivityRoomReq prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        FetchActivityRoomReq, Builder> implements
                FetchActivityRoomReqOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public String getBundleId() {
                return instance.getBundleId();
            }
            @Override
            public com.google.protobuf.ByteString
            getBundleIdBytes() {
                return instance.getBundleIdBytes();
            }
            public Builder setBundleId(
                    String value) {
                copyOnWrite();
                instance.setBundleId(value);
                return this;
            }
            public Builder clearBundleId() {
                copyOnWrite();
                instance.clearBundleId();
                return this;
            }
            public Builder setBundleIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setBundleIdBytes(value);
                return this;
            }

            @Override
            public String getActivityId() {
                return instance.getActivityId();
            }
            @Override
            public com.google.protobuf.ByteString
            getActivityIdBytes() {
                return instance.getActivityIdBytes();
            }
            public Builder setActivityId(
                    String value) {
                copyOnWrite();
                instance.setActivityId(value);
                return this;
            }
            public Builder clearActivityId() {
                copyOnWrite();
                instance.clearActivityId();
                return this;
            }
            public Builder setActivityIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setActivityIdBytes(value);
                return this;
            }

            @Override
            public String getRoomId() {
                return instance.getRoomId();
            }
            @Override
            public com.google.protobuf.ByteString
            getRoomIdBytes() {
                return instance.getRoomIdBytes();
            }
            public Builder setRoomId(
                    String value) {
                copyOnWrite();
                instance.setRoomId(value);
                return this;
            }
            public Builder clearRoomId() {
                copyOnWrite();
                instance.clearRoomId();
                return this;
            }
            public Builder setRoomIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRoomIdBytes(value);
                return this;
            }

        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new FetchActivityRoomReq();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "bundleId_",
                            "activityId_",
                            "roomId_",
                    };
                    // Encoded field layout read by the lite runtime
                    String info =
                            "\0\u0003\0\0\u0001\u0003\u0003\0\0\0\u0001\u0208\u0002\u0208\u0003\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<FetchActivityRoomReq> parser = PARSER;
                    if (parser == null) {
                        synchronized (FetchActivityRoomReq.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return Byte.valueOf((byte) 1);
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final FetchActivityRoomReq DEFAULT_INSTANCE;

        static {
            FetchActivityRoomReq defaultInstance = new FetchActivityRoomReq();
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    FetchActivityRoomReq.class, defaultInstance);
        }

        public static FetchActivityRoomReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<FetchActivityRoomReq> PARSER;

        public static com.google.protobuf.Parser<FetchActivityRoomReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

    public interface JoinActivityRespOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        String getRoomId();
        com.google.protobuf.ByteString
        getRoomIdBytes();
    }
    public  static final class JoinActivityResp extends
            com.google.protobuf.GeneratedMessageLite<
                    JoinActivityResp, JoinActivityResp.Builder> implements
            JoinActivityRespOrBuilder {
        private JoinActivityResp() {
            roomId_ = "";
        }
        public static final int ROOM_ID_FIELD_NUMBER = 1;
        private String roomId_;
        @Override
        public String getRoomId() {
            return roomId_;
        }
        @Override
        public com.google.protobuf.ByteString
        getRoomIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(roomId_);
        }
        private void setRoomId(
                String value) {
            value.getClass();

            roomId_ = value;
        }
        private void clearRoomId() {

            roomId_ = getDefaultInstance().getRoomId();
        }
        private void setRoomIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            roomId_ = value.toStringUtf8();

        }

        public static JoinActivityResp parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static JoinActivityResp parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static JoinActivityResp parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static JoinActivityResp parseFrom(
                java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static JoinActivityResp parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static JoinActivityResp parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static JoinActivityResp parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static JoinActivityResp parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static JoinActivityResp parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static JoinActivityResp parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static JoinActivityResp parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(JoinActivityResp prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        JoinActivityResp, Builder> implements
                JoinActivityRespOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public String getRoomId() {
                return instance.getRoomId();
            }
            @Override
            public com.google.protobuf.ByteString
            getRoomIdBytes() {
                return instance.getRoomIdBytes();
            }
            public Builder setRoomId(
                    String value) {
                copyOnWrite();
                instance.setRoomId(value);
                return this;
            }
            public Builder clearRoomId() {
                copyOnWrite();
                instance.clearRoomId();
                return this;
            }
            public Builder setRoomIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRoomIdBytes(value);
                return this;
            }

        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new JoinActivityResp();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "roomId_",
                    };
                    // Encoded field layout read by the lite runtime
                    String info =
                            "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<JoinActivityResp> parser = PARSER;
                    if (parser == null) {
                        synchronized (JoinActivityResp.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return Byte.valueOf((byte) 1);
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final JoinActivityResp DEFAULT_INSTANCE;

        static {
            JoinActivityResp defaultInstance = new JoinActivityResp();
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    JoinActivityResp.class, defaultInstance);
        }

        public static JoinActivityResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<JoinActivityResp> PARSER;

        public static com.google.protobuf.Parser<JoinActivityResp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

    public interface JoinActivityReqV2OrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        String getBundleId();
        com.google.protobuf.ByteString
        getBundleIdBytes();

        String getUserId();
        com.google.protobuf.ByteString
        getUserIdBytes();

        String getActivityId();
        com.google.protobuf.ByteString
        getActivityIdBytes();

        int getWeight();

        long getEndTime();

        int getActive();

        String getTag();
        com.google.protobuf.ByteString
        getTagBytes();

        String getExtendsInfo();
        com.google.protobuf.ByteString
        getExtendsInfoBytes();

        int getProgress();

        String getRoomId();
        com.google.protobuf.ByteString
        getRoomIdBytes();
    }
    public  static final class JoinActivityReqV2 extends
            com.google.protobuf.GeneratedMessageLite<
                    JoinActivityReqV2, JoinActivityReqV2.Builder> implements
            JoinActivityReqV2OrBuilder {
        private JoinActivityReqV2() {
            bundleId_ = "";
            userId_ = "";
            activityId_ = "";
            tag_ = "";
            extendsInfo_ = "";
            roomId_ = "";
        }
        public static final int BUNDLE_ID_FIELD_NUMBER = 1;
        private String bundleId_;
        @Override
        public String getBundleId() {
            return bundleId_;
        }
        @Override
        public com.google.protobuf.ByteString
        getBundleIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(bundleId_);
        }
        private void setBundleId(
                String value) {
            value.getClass();

            bundleId_ = value;
        }
        private void clearBundleId() {

            bundleId_ = getDefaultInstance().getBundleId();
        }
        private void setBundleIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            bundleId_ = value.toStringUtf8();

        }

        public static final int USER_ID_FIELD_NUMBER = 2;
        private String userId_;
        @Override
        public String getUserId() {
            return userId_;
        }
        @Override
        public com.google.protobuf.ByteString
        getUserIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(userId_);
        }
        private void setUserId(
                String value) {
            value.getClass();

            userId_ = value;
        }
        private void clearUserId() {

            userId_ = getDefaultInstance().getUserId();
        }
        private void setUserIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            userId_ = value.toStringUtf8();

        }

        public static final int ACTIVITY_ID_FIELD_NUMBER = 3;
        private String activityId_;
        @Override
        public String getActivityId() {
            return activityId_;
        }
        @Override
        public com.google.protobuf.ByteString
        getActivityIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(activityId_);
        }
        private void setActivityId(
                String value) {
            value.getClass();

            activityId_ = value;
        }
        private void clearActivityId() {

            activityId_ = getDefaultInstance().getActivityId();
        }
        private void setActivityIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            activityId_ = value.toStringUtf8();

        }

        public static final int WEIGHT_FIELD_NUMBER = 4;
        private int weight_;
        @Override
        public int getWeight() {
            return weight_;
        }
        private void setWeight(int value) {

            weight_ = value;
        }
        private void clearWeight() {

            weight_ = 0;
        }

        public static final int END_TIME_FIELD_NUMBER = 5;
        private long endTime_;
        @Override
        public long getEndTime() {
            return endTime_;
        }
        private void setEndTime(long value) {

            endTime_ = value;
        }
        private void clearEndTime() {

            endTime_ = 0L;
        }

        public static final int ACTIVE_FIELD_NUMBER = 6;
        private int active_;
        @Override
        public int getActive() {
            return active_;
        }
        private void setActive(int value) {

            active_ = value;
        }
        private void clearActive() {

            active_ = 0;
        }

        public static final int TAG_FIELD_NUMBER = 7;
        private String tag_;
        @Override
        public String getTag() {
            return tag_;
        }
        @Override
        public com.google.protobuf.ByteString
        getTagBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(tag_);
        }
        private void setTag(
                String value) {
            value.getClass();

            tag_ = value;
        }
        private void clearTag() {

            tag_ = getDefaultInstance().getTag();
        }
        private void setTagBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            tag_ = value.toStringUtf8();

        }

        public static final int EXTENDS_INFO_FIELD_NUMBER = 8;
        private String extendsInfo_;
        @Override
        public String getExtendsInfo() {
            return extendsInfo_;
        }
        @Override
        public com.google.protobuf.ByteString
        getExtendsInfoBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(extendsInfo_);
        }
        private void setExtendsInfo(
                String value) {
            value.getClass();

            extendsInfo_ = value;
        }
        private void clearExtendsInfo() {

            extendsInfo_ = getDefaultInstance().getExtendsInfo();
        }
        private void setExtendsInfoBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            extendsInfo_ = value.toStringUtf8();

        }

        public static final int PROGRESS_FIELD_NUMBER = 9;
        private int progress_;
        @Override
        public int getProgress() {
            return progress_;
        }
        private void setProgress(int value) {

            progress_ = value;
        }
        private void clearProgress() {

            progress_ = 0;
        }

        public static final int ROOM_ID_FIELD_NUMBER = 10;
        private String roomId_;
        @Override
        public String getRoomId() {
            return roomId_;
        }
        @Override
        public com.google.protobuf.ByteString
        getRoomIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(roomId_);
        }
        private void setRoomId(
                String value) {
            value.getClass();

            roomId_ = value;
        }
        private void clearRoomId() {

            roomId_ = getDefaultInstance().getRoomId();
        }
        private void setRoomIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            roomId_ = value.toStringUtf8();

        }

        public static JoinActivityReqV2 parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static JoinActivityReqV2 parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static JoinActivityReqV2 parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static JoinActivityReqV2 parseFrom(
                java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static JoinActivityReqV2 parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static JoinActivityReqV2 parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static JoinActivityReqV2 parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static JoinActivityReqV2 parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static JoinActivityReqV2 parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static JoinActivityReqV2 parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static JoinActivityReqV2 parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(JoinActivityReqV2 prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        JoinActivityReqV2, Builder> implements
                JoinActivityReqV2OrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public String getBundleId() {
                return instance.getBundleId();
            }
            @Override
            public com.google.protobuf.ByteString
            getBundleIdBytes() {
                return instance.getBundleIdBytes();
            }
            public Builder setBundleId(
                    String value) {
                copyOnWrite();
                instance.setBundleId(value);
                return this;
            }
            public Builder clearBundleId() {
                copyOnWrite();
                instance.clearBundleId();
                return this;
            }
            public Builder setBundleIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setBundleIdBytes(value);
                return this;
            }

            @Override
            public String getUserId() {
                return instance.getUserId();
            }
            @Override
            public com.google.protobuf.ByteString
            getUserIdBytes() {
                return instance.getUserIdBytes();
            }
            public Builder setUserId(
                    String value) {
                copyOnWrite();
                instance.setUserId(value);
                return this;
            }
            public Builder clearUserId() {
                copyOnWrite();
                instance.clearUserId();
                return this;
            }
            public Builder setUserIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setUserIdBytes(value);
                return this;
            }

            @Override
            public String getActivityId() {
                return instance.getActivityId();
            }
            @Override
            public com.google.protobuf.ByteString
            getActivityIdBytes() {
                return instance.getActivityIdBytes();
            }
            public Builder setActivityId(
                    String value) {
                copyOnWrite();
                instance.setActivityId(value);
                return this;
            }
            public Builder clearActivityId() {
                copyOnWrite();
                instance.clearActivityId();
                return this;
            }
            public Builder setActivityIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setActivityIdBytes(value);
                return this;
            }

            @Override
            public int getWeight() {
                return instance.getWeight();
            }
            public Builder setWeight(int value) {
                copyOnWrite();
                instance.setWeight(value);
                return this;
            }
            public Builder clearWeight() {
                copyOnWrite();
                instance.clearWeight();
                return this;
            }

            @Override
            public long getEndTime() {
                return instance.getEndTime();
            }
            public Builder setEndTime(long value) {
                copyOnWrite();
                instance.setEndTime(value);
                return this;
            }
            public Builder clearEndTime() {
                copyOnWrite();
                instance.clearEndTime();
                return this;
            }

            @Override
            public int getActive() {
                return instance.getActive();
            }
            public Builder setActive(int value) {
                copyOnWrite();
                instance.setActive(value);
                return this;
            }
            public Builder clearActive() {
                copyOnWrite();
                instance.clearActive();
                return this;
            }

            @Override
            public String getTag() {
                return instance.getTag();
            }
            @Override
            public com.google.protobuf.ByteString
            getTagBytes() {
                return instance.getTagBytes();
            }
            public Builder setTag(
                    String value) {
                copyOnWrite();
                instance.setTag(value);
                return this;
            }
            public Builder clearTag() {
                copyOnWrite();
                instance.clearTag();
                return this;
            }
            public Builder setTagBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setTagBytes(value);
                return this;
            }

            @Override
            public String getExtendsInfo() {
                return instance.getExtendsInfo();
            }
            @Override
            public com.google.protobuf.ByteString
            getExtendsInfoBytes() {
                return instance.getExtendsInfoBytes();
            }
            public Builder setExtendsInfo(
                    String value) {
                copyOnWrite();
                instance.setExtendsInfo(value);
                return this;
            }
            public Builder clearExtendsInfo() {
                copyOnWrite();
                instance.clearExtendsInfo();
                return this;
            }
            public Builder setExtendsInfoBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setExtendsInfoBytes(value);
                return this;
            }

            @Override
            public int getProgress() {
                return instance.getProgress();
            }
            public Builder setProgress(int value) {
                copyOnWrite();
                instance.setProgress(value);
                return this;
            }
            public Builder clearProgress() {
                copyOnWrite();
                instance.clearProgress();
                return this;
            }

            @Override
            public String getRoomId() {
                return instance.getRoomId();
            }
            @Override
            public com.google.protobuf.ByteString
            getRoomIdBytes() {
                return instance.getRoomIdBytes();
            }
            public Builder setRoomId(
                    String value) {
                copyOnWrite();
                instance.setRoomId(value);
                return this;
            }
            public Builder clearRoomId() {
                copyOnWrite();
                instance.clearRoomId();
                return this;
            }
            public Builder setRoomIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRoomIdBytes(value);
                return this;
            }

        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new JoinActivityReqV2();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "bundleId_",
                            "userId_",
                            "activityId_",
                            "weight_",
                            "endTime_",
                            "active_",
                            "tag_",
                            "extendsInfo_",
                            "progress_",
                            "roomId_",
                    };
                    // Encoded field layout read by the lite runtime
                    String info =
                            "\0\n\0\0\u0001\n\n\0\0\0\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u000b\u0005\u0003\u0006\u000b\u0007\u0208\b\u0208\t\u000b\n\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<JoinActivityReqV2> parser = PARSER;
                    if (parser == null) {
                        synchronized (JoinActivityReqV2.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return Byte.valueOf((byte) 1);
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final JoinActivityReqV2 DEFAULT_INSTANCE;

        static {
            JoinActivityReqV2 defaultInstance = new JoinActivityReqV2();
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    JoinActivityReqV2.class, defaultInstance);
        }

        public static JoinActivityReqV2 getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<JoinActivityReqV2> PARSER;

        public static com.google.protobuf.Parser<JoinActivityReqV2> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

    public interface FetchActivityRespOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        int getRoomNums();

        int getRoomWeight();
    }
    public  static final class FetchActivityResp extends
            com.google.protobuf.GeneratedMessageLite<
                    FetchActivityResp, FetchActivityResp.Builder> implements
            FetchActivityRespOrBuilder {
        private FetchActivityResp() {
        }
        public static final int ROOM_NUMS_FIELD_NUMBER = 1;
        private int roomNums_;
        @Override
        public int getRoomNums() {
            return roomNums_;
        }
        private void setRoomNums(int value) {

            roomNums_ = value;
        }
        private void clearRoomNums() {

            roomNums_ = 0;
        }

        public static final int ROOM_WEIGHT_FIELD_NUMBER = 2;
        private int roomWeight_;
        @Override
        public int getRoomWeight() {
            return roomWeight_;
        }
        private void setRoomWeight(int value) {

            roomWeight_ = value;
        }
        private void clearRoomWeight() {

            roomWeight_ = 0;
        }

        public static FetchActivityResp parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static FetchActivityResp parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FetchActivityResp parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FetchActivityResp parseFrom(
                java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FetchActivityResp parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static FetchActivityResp parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FetchActivityResp parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static FetchActivityResp parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static FetchActivityResp parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static FetchActivityResp parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static FetchActivityResp parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(FetchActivityResp prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        FetchActivityResp, Builder> implements
                FetchActivityRespOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getRoomNums() {
                return instance.getRoomNums();
            }
            public Builder setRoomNums(int value) {
                copyOnWrite();
                instance.setRoomNums(value);
                return this;
            }
            public Builder clearRoomNums() {
                copyOnWrite();
                instance.clearRoomNums();
                return this;
            }

            @Override
            public int getRoomWeight() {
                return instance.getRoomWeight();
            }
            public Builder setRoomWeight(int value) {
                copyOnWrite();
                instance.setRoomWeight(value);
                return this;
            }
            public Builder clearRoomWeight() {
                copyOnWrite();
                instance.clearRoomWeight();
                return this;
            }

        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new FetchActivityResp();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "roomNums_",
                            "roomWeight_",
                    };
                    // Encoded field layout read by the lite runtime
                    String info =
                            "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\u000b\u0002\u000b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<FetchActivityResp> parser = PARSER;
                    if (parser == null) {
                        synchronized (FetchActivityResp.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return Byte.valueOf((byte) 1);
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final FetchActivityResp DEFAULT_INSTANCE;

        static {
            FetchActivityResp defaultInstance = new FetchActivityResp();
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    FetchActivityResp.class, defaultInstance);
        }

        public static FetchActivityResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<FetchActivityResp> PARSER;

        public static com.google.protobuf.Parser<FetchActivityResp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

    public interface FetchActivityReqOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        String getBundleId();
        com.google.protobuf.ByteString
        getBundleIdBytes();

        String getActivityId();
        com.google.protobuf.ByteString
        getActivityIdBytes();
    }
    public  static final class FetchActivityReq extends
            com.google.protobuf.GeneratedMessageLite<
                    FetchActivityReq, FetchActivityReq.Builder> implements
            FetchActivityReqOrBuilder {
        private FetchActivityReq() {
            bundleId_ = "";
            activityId_ = "";
        }
        public static final int BUNDLE_ID_FIELD_NUMBER = 1;
        private String bundleId_;
        @Override
        public String getBundleId() {
            return bundleId_;
        }
        @Override
        public com.google.protobuf.ByteString
        getBundleIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(bundleId_);
        }
        private void setBundleId(
                String value) {
            value.getClass();

            bundleId_ = value;
        }
        private void clearBundleId() {

            bundleId_ = getDefaultInstance().getBundleId();
        }
        private void setBundleIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            bundleId_ = value.toStringUtf8();

        }

        public static final int ACTIVITY_ID_FIELD_NUMBER = 2;
        private String activityId_;
        @Override
        public String getActivityId() {
            return activityId_;
        }
        @Override
        public com.google.protobuf.ByteString
        getActivityIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(activityId_);
        }
        private void setActivityId(
                String value) {
            value.getClass();

            activityId_ = value;
        }
        private void clearActivityId() {

            activityId_ = getDefaultInstance().getActivityId();
        }
        private void setActivityIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            activityId_ = value.toStringUtf8();

        }

        public static FetchActivityReq parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static FetchActivityReq parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FetchActivityReq parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FetchActivityReq parseFrom(
                java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FetchActivityReq parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static FetchActivityReq parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FetchActivityReq parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static FetchActivityReq parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static FetchActivityReq parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static FetchActivityReq parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static FetchActivityReq parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(FetchActivityReq prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        FetchActivityReq, Builder> implements
                FetchActivityReqOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public String getBundleId() {
                return instance.getBundleId();
            }
            @Override
            public com.google.protobuf.ByteString
            getBundleIdBytes() {
                return instance.getBundleIdBytes();
            }
            public Builder setBundleId(
                    String value) {
                copyOnWrite();
                instance.setBundleId(value);
                return this;
            }
            public Builder clearBundleId() {
                copyOnWrite();
                instance.clearBundleId();
                return this;
            }
            public Builder setBundleIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setBundleIdBytes(value);
                return this;
            }

            @Override
            public String getActivityId() {
                return instance.getActivityId();
            }
            @Override
            public com.google.protobuf.ByteString
            getActivityIdBytes() {
                return instance.getActivityIdBytes();
            }
            public Builder setActivityId(
                    String value) {
                copyOnWrite();
                instance.setActivityId(value);
                return this;
            }
            public Builder clearActivityId() {
                copyOnWrite();
                instance.clearActivityId();
                return this;
            }
            public Builder setActivityIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setActivityIdBytes(value);
                return this;
            }

        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new FetchActivityReq();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "bundleId_",
                            "activityId_",
                    };
                    // Encoded field layout read by the lite runtime
                    String info =
                            "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\u0208\u0002\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<FetchActivityReq> parser = PARSER;
                    if (parser == null) {
                        synchronized (FetchActivityReq.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return Byte.valueOf((byte) 1);
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final FetchActivityReq DEFAULT_INSTANCE;

        static {
            FetchActivityReq defaultInstance = new FetchActivityReq();
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    FetchActivityReq.class, defaultInstance);
        }

        public static FetchActivityReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<FetchActivityReq> PARSER;

        public static com.google.protobuf.Parser<FetchActivityReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

    public interface RankInfoOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        String getUserId();
        com.google.protobuf.ByteString
        getUserIdBytes();

        java.util.List<Integer> getScoresList();
        int getScoresCount();
        int getScores(int index);

        String getExtendsInfo();
        com.google.protobuf.ByteString
        getExtendsInfoBytes();
    }
    public  static final class RankInfo extends
            com.google.protobuf.GeneratedMessageLite<
                    RankInfo, RankInfo.Builder> implements
            RankInfoOrBuilder {
        private RankInfo() {
            userId_ = "";
            scores_ = emptyIntList();
            extendsInfo_ = "";
        }
        public static final int USER_ID_FIELD_NUMBER = 1;
        private String userId_;
        @Override
        public String getUserId() {
            return userId_;
        }
        @Override
        public com.google.protobuf.ByteString
        getUserIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(userId_);
        }
        private void setUserId(
                String value) {
            value.getClass();

            userId_ = value;
        }
        private void clearUserId() {

            userId_ = getDefaultInstance().getUserId();
        }
        private void setUserIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            userId_ = value.toStringUtf8();

        }

        public static final int SCORES_FIELD_NUMBER = 2;
        // Cached serialized size of the packed scores field
        private int scoresMemoizedSerializedSize = -1;
        private com.google.protobuf.Internal.IntList scores_;
        @Override
        public java.util.List<Integer>
        getScoresList() {
            return scores_;
        }
        @Override
        public int getScoresCount() {
            return scores_.size();
        }
        @Override
        public int getScores(int index) {
            return scores_.getInt(index);
        }
        private void ensureScoresIsMutable() {
            com.google.protobuf.Internal.IntList tmp = scores_;
            if (!tmp.isModifiable()) {
                scores_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setScores(
                int index, int value) {
            ensureScoresIsMutable();
            scores_.setInt(index, value);
        }
        private void addScores(int value) {
            ensureScoresIsMutable();
            scores_.addInt(value);
        }
        private void addAllScores(
                Iterable<? extends Integer> values) {
            ensureScoresIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, scores_);
        }
        private void clearScores() {
            scores_ = emptyIntList();
        }

        public static final int EXTENDS_INFO_FIELD_NUMBER = 3;
        private String extendsInfo_;
        @Override
        public String getExtendsInfo() {
            return extendsInfo_;
        }
        @Override
        public com.google.protobuf.ByteString
        getExtendsInfoBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(extendsInfo_);
        }
        private void setExtendsInfo(
                String value) {
            value.getClass();

            extendsInfo_ = value;
        }
        private void clearExtendsInfo() {

            extendsInfo_ = getDefaultInstance().getExtendsInfo();
        }
        private void setExtendsInfoBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            extendsInfo_ = value.toStringUtf8();

        }

        public static RankInfo parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static RankInfo parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static RankInfo parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RankInfo parseFrom(
                java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static RankInfo parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static RankInfo parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static RankInfo parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static RankInfo parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static RankInfo parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RankInfo parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static RankInfo parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(RankInfo prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        RankInfo, Builder> implements
                RankInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public String getUserId() {
                return instance.getUserId();
            }
            @Override
            public com.google.protobuf.ByteString
            getUserIdBytes() {
                return instance.getUserIdBytes();
            }
            public Builder setUserId(
                    String value) {
                copyOnWrite();
                instance.setUserId(value);
                return this;
            }
            public Builder clearUserId() {
                copyOnWrite();
                instance.clearUserId();
                return this;
            }
            public Builder setUserIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setUserIdBytes(value);
                return this;
            }

            @Override
            public java.util.List<Integer>
            getScoresList() {
                return java.util.Collections.unmodifiableList(
                        instance.getScoresList());
            }
            @Override
            public int getScoresCount() {
                return instance.getScoresCount();
            }
            @Override
            public int getScores(int index) {
                return instance.getScores(index);
            }
            public Builder setScores(
                    int index, int value) {
                copyOnWrite();
                instance.setScores(index, value);
                return this;
            }
            public Builder addScores(int value) {
                copyOnWrite();
                instance.addScores(value);
                return this;
            }
            public Builder addAllScores(
                    Iterable<? extends Integer> values) {
                copyOnWrite();
                instance.addAllScores(values);
                return this;
            }
            public Builder clearScores() {
                copyOnWrite();
                instance.clearScores();
                return this;
            }

            @Override
            public String getExtendsInfo() {
                return instance.getExtendsInfo();
            }
            @Override
            public com.google.protobuf.ByteString
            getExtendsInfoBytes() {
                return instance.getExtendsInfoBytes();
            }
            public Builder setExtendsInfo(
                    String value) {
                copyOnWrite();
                instance.setExtendsInfo(value);
                return this;
            }
            public Builder clearExtendsInfo() {
                copyOnWrite();
                instance.clearExtendsInfo();
                return this;
            }
            public Builder setExtendsInfoBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setExtendsInfoBytes(value);
                return this;
            }

        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new RankInfo();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "userId_",
                            "scores_",
                            "extendsInfo_",
                    };
                    // Encoded field layout read by the lite runtime
                    String info =
                            "\0\u0003\0\0\u0001\u0003\u0003\0\u0001\0\u0001\u0208\u0002+\u0003\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<RankInfo> parser = PARSER;
                    if (parser == null) {
                        synchronized (RankInfo.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return Byte.valueOf((byte) 1);
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final RankInfo DEFAULT_INSTANCE;

        static {
            RankInfo defaultInstance = new RankInfo();
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    RankInfo.class, defaultInstance);
        }

        public static RankInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<RankInfo> PARSER;

        public static com.google.protobuf.Parser<RankInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

    public interface FetchRankingRespOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        java.util.List<RankInfo>
        getUserInfosList();
        RankInfo getUserInfos(int index);
        int getUserInfosCount();
    }
    public  static final class FetchRankingResp extends
            com.google.protobuf.GeneratedMessageLite<
                    FetchRankingResp, FetchRankingResp.Builder> implements
            FetchRankingRespOrBuilder {
        private FetchRankingResp() {
            userInfos_ = emptyProtobufList();
        }
        public static final int USERINFOS_FIELD_NUMBER = 1;
        private com.google.protobuf.Internal.ProtobufList<RankInfo> userInfos_;
        @Override
        public java.util.List<RankInfo> getUserInfosList() {
            return userInfos_;
        }
        public java.util.List<? extends RankInfoOrBuilder>
        getUserInfosOrBuilderList() {
            return userInfos_;
        }
        @Override
        public int getUserInfosCount() {
            return userInfos_.size();
        }
        @Override
        public RankInfo getUserInfos(int index) {
            return userInfos_.get(index);
        }
        public RankInfoOrBuilder getUserInfosOrBuilder(
                int index) {
            return userInfos_.get(index);
        }
        private void ensureUserInfosIsMutable() {
            com.google.protobuf.Internal.ProtobufList<RankInfo> tmp = userInfos_;
            if (!tmp.isModifiable()) {
                userInfos_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setUserInfos(
                int index, RankInfo value) {
            value.getClass();
            ensureUserInfosIsMutable();
            userInfos_.set(index, value);
        }
        private void setUserInfos(
                int index, RankInfo.Builder builderForValue) {
            ensureUserInfosIsMutable();
            userInfos_.set(index, builderForValue.build());
        }
        private void addUserInfos(RankInfo value) {
            value.getClass();
            ensureUserInfosIsMutable();
            userInfos_.add(value);
        }
        private void addUserInfos(
                int index, RankInfo value) {
            value.getClass();
            ensureUserInfosIsMutable();
            userInfos_.add(index, value);
        }
        private void addUserInfos(
                RankInfo.Builder builderForValue) {
            ensureUserInfosIsMutable();
            userInfos_.add(builderForValue.build());
        }
        private void addUserInfos(
                int index, RankInfo.Builder builderForValue) {
            ensureUserInfosIsMutable();
            userInfos_.add(index, builderForValue.build());
        }
        private void addAllUserInfos(
                Iterable<? extends RankInfo> values) {
            ensureUserInfosIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, userInfos_);
        }
        private void clearUserInfos() {
            userInfos_ = emptyProtobufList();
        }
        private void removeUserInfos(int index) {
            ensureUserInfosIsMutable();
            userInfos_.remove(index);
        }

        public static FetchRankingResp parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static FetchRankingResp parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FetchRankingResp parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FetchRankingResp parseFrom(
                java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FetchRankingResp parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static FetchRankingResp parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FetchRankingResp parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static FetchRankingResp parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static FetchRankingResp parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static FetchRankingResp parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static FetchRankingResp parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(FetchRankingResp prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        FetchRankingResp, Builder> implements
                FetchRankingRespOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public java.util.List<RankInfo> getUserInfosList() {
                return java.util.Collections.unmodifiableList(
                        instance.getUserInfosList());
            }
            @Override
            public int getUserInfosCount() {
                return instance.getUserInfosCount();
            }
            @Override
            public RankInfo getUserInfos(int index) {
                return instance.getUserInfos(index);
            }
            public Builder setUserInfos(
                    int index, RankInfo value) {
                copyOnWrite();
                instance.setUserInfos(index, value);
                return this;
            }
            public Builder setUserInfos(
                    int index, RankInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setUserInfos(index,
                        builderForValue);
                return this;
            }
            public Builder addUserInfos(RankInfo value) {
                copyOnWrite();
                instance.addUserInfos(value);
                return this;
            }
            public Builder addUserInfos(
                    int index, RankInfo value) {
                copyOnWrite();
                instance.addUserInfos(index, value);
                return this;
            }
            public Builder addUserInfos(
                    RankInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addUserInfos(builderForValue);
                return this;
            }
            public Builder addUserInfos(
                    int index, RankInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addUserInfos(index, builderForValue);
                return this;
            }
            public Builder addAllUserInfos(
                    Iterable<? extends RankInfo> values) {
                copyOnWrite();
                instance.addAllUserInfos(values);
                return this;
            }
            public Builder clearUserInfos() {
                copyOnWrite();
                instance.clearUserInfos();
                return this;
            }
            public Builder removeUserInfos(int index) {
                copyOnWrite();
                instance.removeUserInfos(index);
                return this;
            }

        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new FetchRankingResp();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "userInfos_",
                            RankInfo.class,
                    };
                    // Encoded field layout read by the lite runtime
                    String info =
                            "\0\u0001\0\0\u0001\u0001\u0001\0\u0001\0\u0001\u001b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<FetchRankingResp> parser = PARSER;
                    if (parser == null) {
                        synchronized (FetchRankingResp.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return Byte.valueOf((byte) 1);
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final FetchRankingResp DEFAULT_INSTANCE;

        static {
            FetchRankingResp defaultInstance = new FetchRankingResp();
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    FetchRankingResp.class, defaultInstance);
        }

        public static FetchRankingResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<FetchRankingResp> PARSER;

        public static com.google.protobuf.Parser<FetchRankingResp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

    public interface FetchRankingReqOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        String getBundleId();
        com.google.protobuf.ByteString
        getBundleIdBytes();

        String getRankingId();
        com.google.protobuf.ByteString
        getRankingIdBytes();

        String getUserGeo();
        com.google.protobuf.ByteString
        getUserGeoBytes();

        int getStart();

        int getEnd();
    }
    public  static final class FetchRankingReq extends
            com.google.protobuf.GeneratedMessageLite<
                    FetchRankingReq, FetchRankingReq.Builder> implements
            FetchRankingReqOrBuilder {
        private FetchRankingReq() {
            bundleId_ = "";
            rankingId_ = "";
            userGeo_ = "";
        }
        public static final int BUNDLE_ID_FIELD_NUMBER = 1;
        private String bundleId_;
        @Override
        public String getBundleId() {
            return bundleId_;
        }
        @Override
        public com.google.protobuf.ByteString
        getBundleIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(bundleId_);
        }
        private void setBundleId(
                String value) {
            value.getClass();

            bundleId_ = value;
        }
        private void clearBundleId() {

            bundleId_ = getDefaultInstance().getBundleId();
        }
        private void setBundleIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            bundleId_ = value.toStringUtf8();

        }

        public static final int RANKING_ID_FIELD_NUMBER = 2;
        private String rankingId_;
        @Override
        public String getRankingId() {
            return rankingId_;
        }
        @Override
        public com.google.protobuf.ByteString
        getRankingIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(rankingId_);
        }
        private void setRankingId(
                String value) {
            value.getClass();

            rankingId_ = value;
        }
        private void clearRankingId() {

            rankingId_ = getDefaultInstance().getRankingId();
        }
        private void setRankingIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            rankingId_ = value.toStringUtf8();

        }

        public static final int USER_GEO_FIELD_NUMBER = 3;
        private String userGeo_;
        @Override
        public String getUserGeo() {
            return userGeo_;
        }
        @Override
        public com.google.protobuf.ByteString
        getUserGeoBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(userGeo_);
        }
        private void setUserGeo(
                String value) {
            value.getClass();

            userGeo_ = value;
        }
        private void clearUserGeo() {

            userGeo_ = getDefaultInstance().getUserGeo();
        }
        private void setUserGeoBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            userGeo_ = value.toStringUtf8();

        }

        public static final int START_FIELD_NUMBER = 4;
        private int start_;
        @Override
        public int getStart() {
            return start_;
        }
        private void setStart(int value) {

            start_ = value;
        }
        private void clearStart() {

            start_ = 0;
        }

        public static final int END_FIELD_NUMBER = 5;
        private int end_;
        @Override
        public int getEnd() {
            return end_;
        }
        private void setEnd(int value) {

            end_ = value;
        }
        private void clearEnd() {

            end_ = 0;
        }

        public static FetchRankingReq parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static FetchRankingReq parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FetchRankingReq parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FetchRankingReq parseFrom(
                java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FetchRankingReq parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static FetchRankingReq parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FetchRankingReq parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static FetchRankingReq parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static FetchRankingReq parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static FetchRankingReq parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static FetchRankingReq parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(FetchRankingReq prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        FetchRankingReq, Builder> implements
                FetchRankingReqOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public String getBundleId() {
                return instance.getBundleId();
            }
            @Override
            public com.google.protobuf.ByteString
            getBundleIdBytes() {
                return instance.getBundleIdBytes();
            }
            public Builder setBundleId(
                    String value) {
                copyOnWrite();
                instance.setBundleId(value);
                return this;
            }
            public Builder clearBundleId() {
                copyOnWrite();
                instance.clearBundleId();
                return this;
            }
            public Builder setBundleIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setBundleIdBytes(value);
                return this;
            }

            @Override
            public String getRankingId() {
                return instance.getRankingId();
            }
            @Override
            public com.google.protobuf.ByteString
            getRankingIdBytes() {
                return instance.getRankingIdBytes();
            }
            public Builder setRankingId(
                    String value) {
                copyOnWrite();
                instance.setRankingId(value);
                return this;
            }
            public Builder clearRankingId() {
                copyOnWrite();
                instance.clearRankingId();
                return this;
            }
            public Builder setRankingIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRankingIdBytes(value);
                return this;
            }

            @Override
            public String getUserGeo() {
                return instance.getUserGeo();
            }
            @Override
            public com.google.protobuf.ByteString
            getUserGeoBytes() {
                return instance.getUserGeoBytes();
            }
            public Builder setUserGeo(
                    String value) {
                copyOnWrite();
                instance.setUserGeo(value);
                return this;
            }
            public Builder clearUserGeo() {
                copyOnWrite();
                instance.clearUserGeo();
                return this;
            }
            public Builder setUserGeoBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setUserGeoBytes(value);
                return this;
            }

            @Override
            public int getStart() {
                return instance.getStart();
            }
            public Builder setStart(int value) {
                copyOnWrite();
                instance.setStart(value);
                return this;
            }
            public Builder clearStart() {
                copyOnWrite();
                instance.clearStart();
                return this;
            }

            @Override
            public int getEnd() {
                return instance.getEnd();
            }
            public Builder setEnd(int value) {
                copyOnWrite();
                instance.setEnd(value);
                return this;
            }
            public Builder clearEnd() {
                copyOnWrite();
                instance.clearEnd();
                return this;
            }

        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new FetchRankingReq();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "bundleId_",
                            "rankingId_",
                            "userGeo_",
                            "start_",
                            "end_",
                    };
                    // Encoded field layout read by the lite runtime
                    String info =
                            "\0\u0005\0\0\u0001\u0005\u0005\0\0\0\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u000b\u0005\u000b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<FetchRankingReq> parser = PARSER;
                    if (parser == null) {
                        synchronized (FetchRankingReq.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return Byte.valueOf((byte) 1);
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final FetchRankingReq DEFAULT_INSTANCE;

        static {
            FetchRankingReq defaultInstance = new FetchRankingReq();
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    FetchRankingReq.class, defaultInstance);
        }

        public static FetchRankingReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<FetchRankingReq> PARSER;

        public static com.google.protobuf.Parser<FetchRankingReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

    public interface ActivityScoreCommitReqOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        String getBundleId();
        com.google.protobuf.ByteString
        getBundleIdBytes();

        String getUserId();
        com.google.protobuf.ByteString
        getUserIdBytes();

        String getActivityId();
        com.google.protobuf.ByteString
        getActivityIdBytes();

        String getRoomId();
        com.google.protobuf.ByteString
        getRoomIdBytes();

        String getExtendsInfo();
        com.google.protobuf.ByteString
        getExtendsInfoBytes();

        int getProgress();

        int getActive();
    }
    public  static final class ActivityScoreCommitReq extends
            com.google.protobuf.GeneratedMessageLite<
                    ActivityScoreCommitReq, ActivityScoreCommitReq.Builder> implements
            ActivityScoreCommitReqOrBuilder {
        private ActivityScoreCommitReq() {
            bundleId_ = "";
            userId_ = "";
            activityId_ = "";
            roomId_ = "";
            extendsInfo_ = "";
        }
        public static final int BUNDLE_ID_FIELD_NUMBER = 1;
        private String bundleId_;
        @Override
        public String getBundleId() {
            return bundleId_;
        }
        @Override
        public com.google.protobuf.ByteString
        getBundleIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(bundleId_);
        }
        private void setBundleId(
                String value) {
            value.getClass();

            bundleId_ = value;
        }
        private void clearBundleId() {

            bundleId_ = getDefaultInstance().getBundleId();
        }
        private void setBundleIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            bundleId_ = value.toStringUtf8();

        }

        public static final int USER_ID_FIELD_NUMBER = 2;
        private String userId_;
        @Override
        public String getUserId() {
            return userId_;
        }
        @Override
        public com.google.protobuf.ByteString
        getUserIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(userId_);
        }
        private void setUserId(
                String value) {
            value.getClass();

            userId_ = value;
        }
        private void clearUserId() {

            userId_ = getDefaultInstance().getUserId();
        }
        private void setUserIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            userId_ = value.toStringUtf8();

        }

        public static final int ACTIVITY_ID_FIELD_NUMBER = 3;
        private String activityId_;
        @Override
        public String getActivityId() {
            return activityId_;
        }
        @Override
        public com.google.protobuf.ByteString
        getActivityIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(activityId_);
        }
        private void setActivityId(
                String value) {
            value.getClass();

            activityId_ = value;
        }
        private void clearActivityId() {

            activityId_ = getDefaultInstance().getActivityId();
        }
        private void setActivityIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            activityId_ = value.toStringUtf8();

        }

        public static final int ROOM_ID_FIELD_NUMBER = 4;
        private String roomId_;
        @Override
        public String getRoomId() {
            return roomId_;
        }
        @Override
        public com.google.protobuf.ByteString
        getRoomIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(roomId_);
        }
        private void setRoomId(
                String value) {
            value.getClass();

            roomId_ = value;
        }
        private void clearRoomId() {

            roomId_ = getDefaultInstance().getRoomId();
        }
        private void setRoomIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            roomId_ = value.toStringUtf8();

        }

        public static final int EXTENDS_INFO_FIELD_NUMBER = 5;
        private String extendsInfo_;
        @Override
        public String getExtendsInfo() {
            return extendsInfo_;
        }
        @Override
        public com.google.protobuf.ByteString
        getExtendsInfoBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(extendsInfo_);
        }
        private void setExtendsInfo(
                String value) {
            value.getClass();

            extendsInfo_ = value;
        }
        private void clearExtendsInfo() {

            extendsInfo_ = getDefaultInstance().getExtendsInfo();
        }
        private void setExtendsInfoBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            extendsInfo_ = value.toStringUtf8();

        }

        public static final int PROGRESS_FIELD_NUMBER = 6;
        private int progress_;
        @Override
        public int getProgress() {
            return progress_;
        }
        private void setProgress(int value) {

            progress_ = value;
        }
        private void clearProgress() {

            progress_ = 0;
        }

        public static final int ACTIVE_FIELD_NUMBER = 7;
        private int active_;
        @Override
        public int getActive() {
            return active_;
        }
        private void setActive(int value) {

            active_ = value;
        }
        private void clearActive() {

            active_ = 0;
        }

        public static ActivityScoreCommitReq parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ActivityScoreCommitReq parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ActivityScoreCommitReq parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ActivityScoreCommitReq parseFrom(
                java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ActivityScoreCommitReq parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ActivityScoreCommitReq parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ActivityScoreCommitReq parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ActivityScoreCommitReq parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ActivityScoreCommitReq parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ActivityScoreCommitReq parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ActivityScoreCommitReq parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(ActivityScoreCommitReq prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ActivityScoreCommitReq, Builder> implements
                ActivityScoreCommitReqOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public String getBundleId() {
                return instance.getBundleId();
            }
            @Override
            public com.google.protobuf.ByteString
            getBundleIdBytes() {
                return instance.getBundleIdBytes();
            }
            public Builder setBundleId(
                    String value) {
                copyOnWrite();
                instance.setBundleId(value);
                return this;
            }
            public Builder clearBundleId() {
                copyOnWrite();
                instance.clearBundleId();
                return this;
            }
            public Builder setBundleIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setBundleIdBytes(value);
                return this;
            }

            @Override
            public String getUserId() {
                return instance.getUserId();
            }
            @Override
            public com.google.protobuf.ByteString
            getUserIdBytes() {
                return instance.getUserIdBytes();
            }
            public Builder setUserId(
                    String value) {
                copyOnWrite();
                instance.setUserId(value);
                return this;
            }
            public Builder clearUserId() {
                copyOnWrite();
                instance.clearUserId();
                return this;
            }
            public Builder setUserIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setUserIdBytes(value);
                return this;
            }

            @Override
            public String getActivityId() {
                return instance.getActivityId();
            }
            @Override
            public com.google.protobuf.ByteString
            getActivityIdBytes() {
                return instance.getActivityIdBytes();
            }
            public Builder setActivityId(
                    String value) {
                copyOnWrite();
                instance.setActivityId(value);
                return this;
            }
            public Builder clearActivityId() {
                copyOnWrite();
                instance.clearActivityId();
                return this;
            }
            public Builder setActivityIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setActivityIdBytes(value);
                return this;
            }

            @Override
            public String getRoomId() {
                return instance.getRoomId();
            }
            @Override
            public com.google.protobuf.ByteString
            getRoomIdBytes() {
                return instance.getRoomIdBytes();
            }
            public Builder setRoomId(
                    String value) {
                copyOnWrite();
                instance.setRoomId(value);
                return this;
            }
            public Builder clearRoomId() {
                copyOnWrite();
                instance.clearRoomId();
                return this;
            }
            public Builder setRoomIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRoomIdBytes(value);
                return this;
            }

            @Override
            public String getExtendsInfo() {
                return instance.getExtendsInfo();
            }
            @Override
            public com.google.protobuf.ByteString
            getExtendsInfoBytes() {
                return instance.getExtendsInfoBytes();
            }
            public Builder setExtendsInfo(
                    String value) {
                copyOnWrite();
                instance.setExtendsInfo(value);
                return this;
            }
            public Builder clearExtendsInfo() {
                copyOnWrite();
                instance.clearExtendsInfo();
                return this;
            }
            public Builder setExtendsInfoBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setExtendsInfoBytes(value);
                return this;
            }

            @Override
            public int getProgress() {
                return instance.getProgress();
            }
            public Builder setProgress(int value) {
                copyOnWrite();
                instance.setProgress(value);
                return this;
            }
            public Builder clearProgress() {
                copyOnWrite();
                instance.clearProgress();
                return this;
            }

            @Override
            public int getActive() {
                return instance.getActive();
            }
            public Builder setActive(int value) {
                copyOnWrite();
                instance.setActive(value);
                return this;
            }
            public Builder clearActive() {
                copyOnWrite();
                instance.clearActive();
                return this;
            }

        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ActivityScoreCommitReq();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "bundleId_",
                            "userId_",
                            "activityId_",
                            "roomId_",
                            "extendsInfo_",
                            "progress_",
                            "active_",
                    };
                    // Encoded field layout read by the lite runtime
                    String info =
                            "\0\u0007\0\0\u0001\u0007\u0007\0\0\0\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u000b\u0007\u000b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<ActivityScoreCommitReq> parser = PARSER;
                    if (parser == null) {
                        synchronized (ActivityScoreCommitReq.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return Byte.valueOf((byte) 1);
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final ActivityScoreCommitReq DEFAULT_INSTANCE;

        static {
            ActivityScoreCommitReq defaultInstance = new ActivityScoreCommitReq();
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    ActivityScoreCommitReq.class, defaultInstance);
        }

        public static ActivityScoreCommitReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<ActivityScoreCommitReq> PARSER;

        public static com.google.protobuf.Parser<ActivityScoreCommitReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

    public interface RankingScoreCommitReqOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        String getBundleId();
        com.google.protobuf.ByteString
        getBundleIdBytes();

        String getRankingId();
        com.google.protobuf.ByteString
        getRankingIdBytes();

        String getUserId();
        com.google.protobuf.ByteString
        getUserIdBytes();

        String getUserGeo();
        com.google.protobuf.ByteString
        getUserGeoBytes();

        java.util.List<Integer> getScoreList();
        int getScoreCount();
        int getScore(int index);

        String getExtendsInfo();
        com.google.protobuf.ByteString
        getExtendsInfoBytes();
    }
    public  static final class RankingScoreCommitReq extends
            com.google.protobuf.GeneratedMessageLite<
                    RankingScoreCommitReq, RankingScoreCommitReq.Builder> implements
            RankingScoreCommitReqOrBuilder {
        private RankingScoreCommitReq() {
            bundleId_ = "";
            rankingId_ = "";
            userId_ = "";
            userGeo_ = "";
            score_ = emptyIntList();
            extendsInfo_ = "";
        }
        public static final int BUNDLE_ID_FIELD_NUMBER = 1;
        private String bundleId_;
        @Override
        public String getBundleId() {
            return bundleId_;
        }
        @Override
        public com.google.protobuf.ByteString
        getBundleIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(bundleId_);
        }
        private void setBundleId(
                String value) {
            value.getClass();

            bundleId_ = value;
        }
        private void clearBundleId() {

            bundleId_ = getDefaultInstance().getBundleId();
        }
        private void setBundleIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            bundleId_ = value.toStringUtf8();

        }

        public static final int RANKING_ID_FIELD_NUMBER = 2;
        private String rankingId_;
        @Override
        public String getRankingId() {
            return rankingId_;
        }
        @Override
        public com.google.protobuf.ByteString
        getRankingIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(rankingId_);
        }
        private void setRankingId(
                String value) {
            value.getClass();

            rankingId_ = value;
        }
        private void clearRankingId() {

            rankingId_ = getDefaultInstance().getRankingId();
        }
        private void setRankingIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            rankingId_ = value.toStringUtf8();

        }

        public static final int USER_ID_FIELD_NUMBER = 3;
        private String userId_;
        @Override
        public String getUserId() {
            return userId_;
        }
        @Override
        public com.google.protobuf.ByteString
        getUserIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(userId_);
        }
        private void setUserId(
                String value) {
            value.getClass();

            userId_ = value;
        }
        private void clearUserId() {

            userId_ = getDefaultInstance().getUserId();
        }
        private void setUserIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            userId_ = value.toStringUtf8();

        }

        public static final int USER_GEO_FIELD_NUMBER = 4;
        private String userGeo_;
        @Override
        public String getUserGeo() {
            return userGeo_;
        }
        @Override
        public com.google.protobuf.ByteString
        getUserGeoBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(userGeo_);
        }
        private void setUserGeo(
                String value) {
            value.getClass();

            userGeo_ = value;
        }
        private void clearUserGeo() {

            userGeo_ = getDefaultInstance().getUserGeo();
        }
        private void setUserGeoBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            userGeo_ = value.toStringUtf8();

        }

        public static final int SCORE_FIELD_NUMBER = 5;
        // Cached serialized size of the packed score field
        private int scoreMemoizedSerializedSize = -1;
        private com.google.protobuf.Internal.IntList score_;
        @Override
        public java.util.List<Integer>
        getScoreList() {
            return score_;
        }
        @Override
        public int getScoreCount() {
            return score_.size();
        }
        @Override
        public int getScore(int index) {
            return score_.getInt(index);
        }
        private void ensureScoreIsMutable() {
            com.google.protobuf.Internal.IntList tmp = score_;
            if (!tmp.isModifiable()) {
                score_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setScore(
                int index, int value) {
            ensureScoreIsMutable();
            score_.setInt(index, value);
        }
        private void addScore(int value) {
            ensureScoreIsMutable();
            score_.addInt(value);
        }
        private void addAllScore(
                Iterable<? extends Integer> values) {
            ensureScoreIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, score_);
        }
        private void clearScore() {
            score_ = emptyIntList();
        }

        public static final int EXTENDS_INFO_FIELD_NUMBER = 6;
        private String extendsInfo_;
        @Override
        public String getExtendsInfo() {
            return extendsInfo_;
        }
        @Override
        public com.google.protobuf.ByteString
        getExtendsInfoBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(extendsInfo_);
        }
        private void setExtendsInfo(
                String value) {
            value.getClass();

            extendsInfo_ = value;
        }
        private void clearExtendsInfo() {

            extendsInfo_ = getDefaultInstance().getExtendsInfo();
        }
        private void setExtendsInfoBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            extendsInfo_ = value.toStringUtf8();

        }

        public static RankingScoreCommitReq parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static RankingScoreCommitReq parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static RankingScoreCommitReq parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RankingScoreCommitReq parseFrom(
                java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static RankingScoreCommitReq parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static RankingScoreCommitReq parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static RankingScoreCommitReq parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static RankingScoreCommitReq parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static RankingScoreCommitReq parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RankingScoreCommitReq parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static RankingScoreCommitReq parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(RankingScoreCommitReq prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        RankingScoreCommitReq, Builder> implements
                RankingScoreCommitReqOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public String getBundleId() {
                return instance.getBundleId();
            }
            @Override
            public com.google.protobuf.ByteString
            getBundleIdBytes() {
                return instance.getBundleIdBytes();
            }
            public Builder setBundleId(
                    String value) {
                copyOnWrite();
                instance.setBundleId(value);
                return this;
            }
            public Builder clearBundleId() {
                copyOnWrite();
                instance.clearBundleId();
                return this;
            }
            public Builder setBundleIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setBundleIdBytes(value);
                return this;
            }

            @Override
            public String getRankingId() {
                return instance.getRankingId();
            }
            @Override
            public com.google.protobuf.ByteString
            getRankingIdBytes() {
                return instance.getRankingIdBytes();
            }
            public Builder setRankingId(
                    String value) {
                copyOnWrite();
                instance.setRankingId(value);
                return this;
            }
            public Builder clearRankingId() {
                copyOnWrite();
                instance.clearRankingId();
                return this;
            }
            public Builder setRankingIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRankingIdBytes(value);
                return this;
            }

            @Override
            public String getUserId() {
                return instance.getUserId();
            }
            @Override
            public com.google.protobuf.ByteString
            getUserIdBytes() {
                return instance.getUserIdBytes();
            }
            public Builder setUserId(
                    String value) {
                copyOnWrite();
                instance.setUserId(value);
                return this;
            }
            public Builder clearUserId() {
                copyOnWrite();
                instance.clearUserId();
                return this;
            }
            public Builder setUserIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setUserIdBytes(value);
                return this;
            }

            @Override
            public String getUserGeo() {
                return instance.getUserGeo();
            }
            @Override
            public com.google.protobuf.ByteString
            getUserGeoBytes() {
                return instance.getUserGeoBytes();
            }
            public Builder setUserGeo(
                    String value) {
                copyOnWrite();
                instance.setUserGeo(value);
                return this;
            }
            public Builder clearUserGeo() {
                copyOnWrite();
                instance.clearUserGeo();
                return this;
            }
            public Builder setUserGeoBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setUserGeoBytes(value);
                return this;
            }

            @Override
            public java.util.List<Integer>
            getScoreList() {
                return java.util.Collections.unmodifiableList(
                        instance.getScoreList());
            }
            @Override
            public int getScoreCount() {
                return instance.getScoreCount();
            }
            @Override
            public int getScore(int index) {
                return instance.getScore(index);
            }
            public Builder setScore(
                    int index, int value) {
                copyOnWrite();
                instance.setScore(index, value);
                return this;
            }
            public Builder addScore(int value) {
                copyOnWrite();
                instance.addScore(value);
                return this;
            }
            public Builder addAllScore(
                    Iterable<? extends Integer> values) {
                copyOnWrite();
                instance.addAllScore(values);
                return this;
            }
            public Builder clearScore() {
                copyOnWrite();
                instance.clearScore();
                return this;
            }

            @Override
            public String getExtendsInfo() {
                return instance.getExtendsInfo();
            }
            @Override
            public com.google.protobuf.ByteString
            getExtendsInfoBytes() {
                return instance.getExtendsInfoBytes();
            }
            public Builder setExtendsInfo(
                    String value) {
                copyOnWrite();
                instance.setExtendsInfo(value);
                return this;
            }
            public Builder clearExtendsInfo() {
                copyOnWrite();
                instance.clearExtendsInfo();
                return this;
            }
            public Builder setExtendsInfoBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setExtendsInfoBytes(value);
                return this;
            }

        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new RankingScoreCommitReq();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "bundleId_",
                            "rankingId_",
                            "userId_",
                            "userGeo_",
                            "score_",
                            "extendsInfo_",
                    };
                    // Encoded field layout read by the lite runtime
                    String info =
                            "\0\u0006\0\0\u0001\u0006\u0006\0\u0001\0\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005+\u0006\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<RankingScoreCommitReq> parser = PARSER;
                    if (parser == null) {
                        synchronized (RankingScoreCommitReq.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return Byte.valueOf((byte) 1);
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final RankingScoreCommitReq DEFAULT_INSTANCE;

        static {
            RankingScoreCommitReq defaultInstance = new RankingScoreCommitReq();
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    RankingScoreCommitReq.class, defaultInstance);
        }

        public static RankingScoreCommitReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<RankingScoreCommitReq> PARSER;

        public static com.google.protobuf.Parser<RankingScoreCommitReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

}
