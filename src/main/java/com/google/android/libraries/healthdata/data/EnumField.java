/*
 * Field whose values are strings from a fixed set. The set is read by reflection from the
 * String-typed constants declared on a given class. The constructor checks the name, builds the
 * allowed set and fails if the set is empty. getAllowedValues exposes that set so values can be
 * checked against it.
 */
package com.google.android.libraries.healthdata.data;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Enum field with String data type.
 *
 */
public final class EnumField implements Field {
	private final ImmutableSet allowedValues;
	private final String name;
	private final boolean readOnly;
	private final boolean required;
	private final Class enumClass;

	public EnumField(String name, Class enumClass, boolean required, boolean readOnly) {
		Preconditions.checkArgument(!Strings.isNullOrEmpty(name), "Field name can not be null or empty");
		this.name = name;

		// isAssignableFrom keeps fields typed String or a supertype such as Object.
		// field.get(null) works only for static fields, so an instance field throws
		// NullPointerException. A non-String value throws ClassCastException, and repeated values
		// collapse into one.
		this.allowedValues = ImmutableSet.copyOf(
				Arrays.stream(enumClass.getDeclaredFields())
						// Keep only fields that can hold a String constant.
						.filter(field -> field.getType().isAssignableFrom(String.class))
						.map(
								field -> {
									try {
										String value = (String) field.get(null);
										return Objects.requireNonNull(value);
									} catch (IllegalAccessException e) {
										// IllegalAccessException, for example from a non-public
										// constant, is wrapped unchecked because the stream lambda
										// cannot throw checked exceptions.
										throw new IllegalStateException(e);
									}
								})
						.collect(Collectors.toSet()));

		Preconditions.checkArgument(
				!allowedValues.isEmpty(),
				"Enum class %s must be annotated with @StringDef and define at least 1 allowed"
						+ " constant String",
				enumClass);

		this.enumClass = enumClass;

		this.required = required;
		this.readOnly = readOnly;
	}

	public Set<String> getAllowedValues() {
		return allowedValues;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isReadOnly() {
		return readOnly;
	}

	@Override
	public boolean isRequired() {
		return required;
	}

	@Override
	public String toString() {
		// Produces text such as "Read only Required EnumField mode (Mode)", using the simple class
		// name of the constants holder.
		StringBuilder sb = new StringBuilder();
		if (readOnly) {
			sb.append("Read only ");
		}
		sb.append(required ? "Required " : "Optional ")
				.append("EnumField ")
				.append(name)
				.append(" (")
				.append(enumClass.getSimpleName())
				.append(")");
		return sb.toString();
	}
}
