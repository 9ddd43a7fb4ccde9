/*
 * A BaseEntity response type that declares no fields of its own.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

public class VersionInfoEntity extends BaseEntity {
}
