/*
 * Protobuf callback that receives the built file descriptor, stores it in ConfigPb.descriptor and
 * returns null, so no extension registry is added.
 */
package com.elvetor.fafala.data.protobuf;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

final class DescriptorAssigner implements
        Descriptors.FileDescriptor.InternalDescriptorAssigner {
    public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
        ConfigPb.descriptor = root;
        return null;
    }
}
