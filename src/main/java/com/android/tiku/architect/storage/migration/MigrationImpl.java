/*
 * Abstract base for migration steps that adds nothing to IMigration.
 */
package com.android.tiku.architect.storage.migration;

public abstract class MigrationImpl implements IMigration {
}
