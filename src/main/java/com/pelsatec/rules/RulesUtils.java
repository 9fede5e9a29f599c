/*
 * Static helpers for analysis rules that work on a Spoon code model. They collect source and
 * classpath files from disk, sort expressions by type name or literal value, flatten chains of one
 * binary operator or of nested assignments, and pull out loop counters and @SuppressWarnings
 * strings. They also turn model positions and result levels into warning objects and provide text
 * helpers such as identifier splitting and edit distance. Most type checks go through getType,
 * which prefers an expression's first cast over its own type and turns lookup failures into null,
 * so the name-based checks see "" instead of an exception.
 */
package com.pelsatec.rules;

import com.google.common.base.Strings;
import com.pelsatec.PelsaTecException;
import com.pelsatec.core.Result;
import com.pelsatec.dataflow.DataFlow;
import com.pelsatec.dataflow.MethodAnnotation;
import com.pelsatec.dataflow.VariablesCache;
import com.pelsatec.visitors.PelsaTecEqualsVisitor;
import com.pelsatec.warnings.WarningLevel;
import com.pelsatec.warnings.WarningPosition;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.mutable.MutableInt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import spoon.reflect.code.BinaryOperatorKind;
import spoon.reflect.code.CtAbstractInvocation;
import spoon.reflect.code.CtAssignment;
import spoon.reflect.code.CtBinaryOperator;
import spoon.reflect.code.CtCFlowBreak;
import spoon.reflect.code.CtCase;
import spoon.reflect.code.CtConstructorCall;
import spoon.reflect.code.CtExpression;
import spoon.reflect.code.CtFor;
import spoon.reflect.code.CtIf;
import spoon.reflect.code.CtLiteral;
import spoon.reflect.code.CtLocalVariable;
import spoon.reflect.code.CtNewArray;
import spoon.reflect.code.CtStatement;
import spoon.reflect.code.CtStatementList;
import spoon.reflect.code.CtUnaryOperator;
import spoon.reflect.code.CtVariableAccess;
import spoon.reflect.code.UnaryOperatorKind;
import spoon.reflect.cu.SourcePosition;
import spoon.reflect.declaration.CtAnnotation;
import spoon.reflect.declaration.CtElement;
import spoon.reflect.declaration.CtEnumValue;
import spoon.reflect.declaration.CtTypedElement;
import spoon.reflect.declaration.CtVariable;
import spoon.reflect.reference.CtExecutableReference;
import spoon.reflect.reference.CtParameterReference;
import spoon.reflect.reference.CtTypeParameterReference;
import spoon.reflect.reference.CtTypeReference;
import spoon.reflect.visitor.filter.TypeFilter;

/**
 * Holds only static members; the private constructor throws, so even a reflective call cannot
 * create an instance.
 */
public final class RulesUtils {

	private RulesUtils() {
		throw new IllegalStateException("utility class");
	}

	/**
	 * Removes outer parentheses only while the first '(' pairs with the last ')', then flattens
	 * line breaks. For example "((a+b))" becomes "a+b", but "(a)+(b)" is returned unchanged
	 * because the ')' after "a" closes the outer '(' early. Strings of two characters or fewer,
	 * such as "()", are never stripped.
	 */
	public static String astToString(String codeElement) {
		while (codeElement.length() > 2 && codeElement.startsWith("(") && codeElement.endsWith(")")) {
			int depth = 0;
			for (int i = 1; i < codeElement.length() - 1; i++) {
				char c = codeElement.charAt(i);
				if (c == '(')
					depth++;
				else if (c == ')') {
					// A ')' at depth zero before the final character means the outer parentheses
					// do not enclose the whole text, so the input is returned exactly as given.
					if (depth == 0)
						return codeElement;
					depth--;
				}
			}
			// Strips one pair, then the loop checks again, which handles nesting like "((x))".
			codeElement = codeElement.substring(1, codeElement.length() - 1);
		}
		// Each '\n' becomes a space and each '\r' is dropped, so a "\r\n" line end turns into a
		// single space.
		codeElement = codeElement.replace("\n", " ").replace("\r", "");
		return codeElement;
	}

	/**
	 * Only files are returned; the scanned directories themselves are left out.
	 */
	public static Set<File> getAllJavaFiles(@NotNull final Set<File> resources) {
		return getAllFilesByExtension(resources, false, ".java");
	}

	@NotNull
	public static Set<File> getAllClasspathFiles(@NotNull final Set<File> resources) {
		// Unlike the source scan, each directory given in resources is also added, next to the
		// .jar files found under it.
		return getAllFilesByExtension(resources, true, ".jar");
	}

	/**
	 * Directories are walked recursively, because TrueFileFilter accepts every subdirectory, and
	 * every file whose name ends with one of the suffixes is kept. A plain file is kept only when
	 * its own name matches. Paths are canonicalised, so one file reached by two routes appears
	 * once in the set. Entries that are neither a file nor a directory, such as missing paths, are
	 * skipped without error.
	 */
	@NotNull
	private static Set<File> getAllFilesByExtension(@NotNull final Set<File> resources, final boolean isIncludeDirs,
			@NotNull final String... ext) {
		final Set<File> allFiles = new HashSet<>();
		for (final File e : resources) {
			try {
				if (e.isDirectory()) {
					final Collection<File> filesDir = FileUtils.listFiles(e, new SuffixFileFilter(ext),
							TrueFileFilter.INSTANCE);
					// The lambda cannot throw the checked IOException, so it wraps the exception
					// there instead of leaving it to the outer catch.
					filesDir.forEach(f -> {
						try {
							allFiles.add(f.getCanonicalFile());
						} catch (IOException ex) {
							throw new PelsaTecException("unable to locate file: " + f, ex);
						}
					});
					if (isIncludeDirs)
						allFiles.add(e.getCanonicalFile());
				} else {
					if (e.isFile() && Arrays.stream(ext).anyMatch(s -> e.getName().endsWith(s)))
						allFiles.add(e.getCanonicalFile());
				}
			} catch (IOException ex) {
				throw new PelsaTecException("unable to locate file: " + e, ex);
			}
		}
		return allFiles;
	}

	/**
	 * Returns false for null input, an unresolved type, or a generic type parameter. A cast takes
	 * precedence, so for "(Object) s" the check runs on Object. Both sides are boxed, so a
	 * primitive int argument is compared as java.lang.Integer.
	 */
	public static boolean isSubtypeOf(final CtExpression<?> argument, final String... types) {
		if (argument == null || types == null)
			return false;
		if (argument.getType() == null || argument.getType() instanceof CtTypeParameterReference)
			return false;
		final CtTypeReference<?> argumentType = argument.getTypeCasts().isEmpty() ? argument.getType()
				: argument.getTypeCasts().get(0);
		if (argumentType == null)
			return false;
		return Stream.of(types).anyMatch(type -> argumentType.box()
				.isSubtypeOf(argument.getFactory().Type().createReference(type).box()));
	}

	/**
	 * A case with no expression is the default label.
	 */
	public static boolean isDefault(final CtCase<?> caseStatement) {
		return caseStatement.getCaseExpression() == null;
	}

	/**
	 * Decides recursively. Literals count as constant, and operators count when all their operands
	 * are constant. A variable counts when the cache resolves it to an enum constant or a static
	 * final variable; an unresolved variable counts as not constant. An array creation counts only
	 * without initializer elements and with constant dimensions, so "new int[3]" is constant but
	 * "new int[]{1}" is not. Any other expression, such as a call, is not constant.
	 */
	public static boolean isConstantExpression(final VariablesCache vars, final CtExpression<?> e) {
		if (e instanceof CtLiteral)
			return true;
		if (e instanceof CtBinaryOperator) {
			final CtBinaryOperator<?> op = (CtBinaryOperator<?>) e;
			return isConstantExpression(vars, op.getLeftHandOperand())
					&& isConstantExpression(vars, op.getRightHandOperand());
		}
		if (e instanceof CtUnaryOperator) {
			return isConstantExpression(vars, ((CtUnaryOperator<?>) e).getOperand());
		}
		if (e instanceof CtVariableAccess) {
			final CtVariable<?> var = vars.resolve(((CtVariableAccess<?>) e).getVariable());
			return var instanceof CtEnumValue || (var != null && var.isStatic() && var.isFinal());
		}
		if (e instanceof CtNewArray)
			return ((CtNewArray<?>) e).getElements().isEmpty()
					&& ((CtNewArray<?>) e).getDimensionExpressions().stream().allMatch(el -> isConstantExpression(vars, el));
		return false;
	}

	/**
	 * Matches only a literal whose value is null; a null element gives false.
	 */
	public static boolean isNullLiteral(final CtElement e) {
		return e instanceof CtLiteral && ((CtLiteral<?>) e).getValue() == null;
	}

	/**
	 * Only a literal Boolean false matches; expressions such as "!true" are not evaluated.
	 */
	public static boolean isFalseLiteral(final CtExpression<?> e) {
		if (e instanceof CtLiteral) {
			final Object value = ((CtLiteral<?>) e).getValue();
			return value instanceof Boolean && !(Boolean) value;
		}
		return false;
	}

	/**
	 * Tests substrings of the bare file name only, not of the directory path.
	 */
	public static boolean isFileNameContains(@NotNull final CtElement element, @NotNull final String... names) {
		final File file = element.getPosition().getFile();
		return Stream.of(names).anyMatch(arg -> file.getName().contains(arg));
	}

	public static boolean isTrueLiteral(final CtExpression<?> e) {
		if (e instanceof CtLiteral) {
			final Object value = ((CtLiteral<?>) e).getValue();
			return value instanceof Boolean && (Boolean) value;
		}
		return false;
	}

	/**
	 * Pre and post forms map to the same text, so the result does not tell where the operator
	 * sits.
	 */
	public static String getOperatorText(final UnaryOperatorKind o) {
		switch (o) {
		case POS:
			return "+";
		case NEG:
			return "-";
		case NOT:
			return "!";
		case COMPL:
			return "~";
		case PREINC:
		case POSTINC:
			return "++";
		case PREDEC:
		case POSTDEC:
			return "--";
		default:
			throw new PelsaTecException("Unsupported operator " + o.name());
		}
	}

	/**
	 * Any kind not listed here reaches the default branch and throws.
	 */
	public static String getOperatorText(final BinaryOperatorKind o) {
		switch (o) {
		case OR:
			return "||";
		case AND:
			return "&&";
		case BITOR:
			return "|";
		case BITXOR:
			return "^";
		case BITAND:
			return "&";
		case EQ:
			return "==";
		case NE:
			return "!=";
		case LT:
			return "<";
		case GT:
			return ">";
		case LE:
			return "<=";
		case GE:
			return ">=";
		case SL:
			return "<<";
		case SR:
			return ">>";
		case USR:
			return ">>>";
		case PLUS:
			return "+";
		case MINUS:
			return "-";
		case MUL:
			return "*";
		case DIV:
			return "/";
		case MOD:
			return "%";
		case INSTANCEOF:
			return "instanceof";
		default:
			throw new PelsaTecException("Unsupported operator " + o.name());
		}
	}

	public static boolean equals(final CtElement a, final CtElement b) {
		return PelsaTecEqualsVisitor.equals(a, b);
	}

	public static boolean equals(final CtElement a, final CtElement b, final Equality first, final Equality... flags) {
		return PelsaTecEqualsVisitor.equals(a, b, first, flags);
	}

	/**
	 * Constructor calls are shown as "new " plus the simple type name, for example "new
	 * ArrayList"; any other invocation gives the method's simple name.
	 */
	public static String getFunctionName(final CtAbstractInvocation<?> invocation) {
		if (invocation instanceof CtConstructorCall)
			return "new " + ((CtConstructorCall<?>) invocation).getType().getSimpleName();
		return invocation.getExecutable().getSimpleName();
	}

	/**
	 * Flattens nested nodes of the given operator, left to right, into the list. Any other node
	 * becomes one entry, even if the operator appears deeper inside it. With AND, "a && (b || c)
	 * && d" gives [a, b || c, d].
	 */
	public static void getSubExpressions(final BinaryOperatorKind operator, @NotNull final CtExpression<?> e,
			final List<CtExpression<?>> expressions) {
		if (e instanceof CtBinaryOperator) {
			final CtBinaryOperator<?> sub = (CtBinaryOperator<?>) e;
			if (sub.getKind() == operator) {
				getSubExpressions(operator, sub.getLeftHandOperand(), expressions);
				getSubExpressions(operator, sub.getRightHandOperand(), expressions);
				return;
			}
		}
		expressions.add(e);
	}

	public static List<CtExpression<?>> getSubExpressions(final BinaryOperatorKind operator,
			@NotNull final CtExpression<?> e) {
		final List<CtExpression<?>> expressions = new ArrayList<>();
		getSubExpressions(operator, e, expressions);
		return expressions;
	}

	/**
	 * Both the target and the value are expanded, so the chain "a = b = c" gives [a, b, c].
	 */
	public static void getAssignmentSubExpressions(@NotNull final CtExpression<?> e,
			final List<CtExpression<?>> expressions) {
		if (e instanceof CtAssignment) {
			final CtAssignment<?, ?> sub = (CtAssignment<?, ?>) e;
			getAssignmentSubExpressions(sub.getAssigned(), expressions);
			getAssignmentSubExpressions(sub.getAssignment(), expressions);
		} else {
			expressions.add(e);
		}
	}

	public static List<CtExpression<?>> getAssignmentSubExpressions(@NotNull final CtExpression<?> e) {
		final List<CtExpression<?>> expressions = new ArrayList<>();
		getAssignmentSubExpressions(e, expressions);
		return expressions;
	}

	/**
	 * A null type yields "", so callers can compare names without null checks.
	 */
	@NotNull
	public static String getTypeName(CtTypeReference<?> type) {
		return type != null ? type.getQualifiedName() : "";
	}

	/**
	 * The first cast wins over the expression's own type. Any exception from the model lookup is
	 * swallowed and reported as null.
	 */
	@Nullable
	public static CtTypeReference<?> getType(final CtExpression<?> element) {
		if (element == null)
			return null;
		try {
			if (!element.getTypeCasts().isEmpty())
				return element.getTypeCasts().get(0);
			return element.getType();
		} catch (final Exception e) {
			return null;
		}
	}

	@NotNull
	public static String getTypeName(final CtExpression<?> element) {
		return getTypeName(getType(element));
	}

	/**
	 * Uses the declared type and ignores casts, unlike getTypeName for expressions; failures give
	 * "".
	 */
	@NotNull
	public static String getRawTypeName(final CtTypedElement<?> element) {
		try {
			return getTypeName(element == null ? null : element.getType());
		} catch (final Exception e) {
			return "";
		}
	}

	/**
	 * Matches the primitive only; see isBoxedBoolean for the wrapper.
	 */
	public static boolean isBoolean(@Nullable final CtExpression<?> e) {
		return getTypeName(e).equals("boolean");
	}

	public static boolean isBoxedBoolean(@Nullable final CtExpression<?> e) {
		return getTypeName(e).equals("java.lang.Boolean");
	}

	public static boolean isBooleanOrBoxed(@Nullable final CtExpression<?> e) {
		final String s = getTypeName(e);
		return s.equals("boolean") || s.equals("java.lang.Boolean");
	}

	/**
	 * Checks the declared type, not a cast.
	 */
	public static boolean isPrimitive(@Nullable final CtTypedElement<?> e) {
		return e != null && e.getType() != null && e.getType().isPrimitive();
	}

	/**
	 * The result is cast without a check, so a wrong T shows up as a ClassCastException where the
	 * caller assigns the value.
	 */
	public static <T extends Serializable> T loadObject(@NotNull final File file)
			throws InvalidClassException, ClassNotFoundException {
		try (FileInputStream fileStream = new FileInputStream(file);
				ObjectInputStream objectStream = new ObjectInputStream(new BufferedInputStream(fileStream))) {
			return (T) objectStream.readObject();
		} catch (final InvalidClassException | ClassNotFoundException e) {
			// InvalidClassException is a subtype of IOException, so this clause must stay before
			// the IOException one for callers to receive it unwrapped.
			throw e;
		} catch (final IOException e) {
			throw new PelsaTecException("unable to load object", e);
		}
	}

	/**
	 * Every failure, including a non-serializable object graph, is wrapped in PelsaTecException.
	 * The flush pushes buffered bytes before the streams close in reverse order.
	 */
	public static <T extends Serializable> void saveObject(@NotNull final T obj, @NotNull final File file) {
		try (FileOutputStream fileStream = new FileOutputStream(file);
				ObjectOutputStream objectStream = new ObjectOutputStream(new BufferedOutputStream(fileStream))) {
			objectStream.writeObject(obj);
			objectStream.flush();
		} catch (final Exception e) {
			throw new PelsaTecException("unable to save object", e);
		}
	}

	/**
	 * Collects names declared or assigned in the init part first. It then adds targets of ++/-- or
	 * assignments in the update part that are not already listed. For "for (int i = 0, j = n; ...;
	 * i++, k += 2)" the result is [i, j, k].
	 */
	@NotNull
	public static List<String> getLoopCounters(@NotNull final CtFor loop) {
		final List<String> res = new ArrayList<>();
		for (final CtStatement statement : loop.getForInit())
			if (statement instanceof CtLocalVariable)
				res.add(((CtLocalVariable<?>) statement).getSimpleName());
			else if (statement instanceof CtAssignment) {
				final CtAssignment<?, ?> assignment = (CtAssignment<?, ?>) statement;
				res.add(assignment.getAssigned().toString());
			}
		for (final CtStatement statement : loop.getForUpdate()) {
			CtExpression<?> identifier = null;
			if (statement instanceof CtUnaryOperator) {
				final CtUnaryOperator<?> unary = (CtUnaryOperator<?>) statement;
				if (unary.getKind() == UnaryOperatorKind.POSTDEC || unary.getKind() == UnaryOperatorKind.POSTINC
						|| unary.getKind() == UnaryOperatorKind.PREDEC || unary.getKind() == UnaryOperatorKind.PREINC)
					identifier = unary.getOperand();
			} else if (statement instanceof CtAssignment) {
				final CtAssignment<?, ?> assignment = (CtAssignment<?, ?>) statement;
				identifier = assignment.getAssigned();
			}

			// Duplicates are detected by the printed text of the target.
			if ((identifier != null) && !res.contains(identifier.toString()))
				res.add(identifier.toString());
		}
		return res;
	}

	/**
	 * Returns null when no counter or more than one is found, for example for "for (;;)".
	 */
	@Nullable
	public static String getSingleLoopCounter(@NotNull final CtFor loop) {
		final List<String> res = getLoopCounters(loop);
		return res.size() == 1 ? res.get(0) : null;
	}

	/**
	 * Splits an identifier into words at case changes and digit runs, and drops underscores.
	 * "my_fileName2" gives [my, file, Name, 2], and "MAX_SIZE" gives [MAX, SIZE].
	 */
	@NotNull
	public static List<String> splitName(@Nullable final String name) {
		if (Strings.isNullOrEmpty(name))
			return Collections.emptyList();
		final List<String> res = new ArrayList<>();
		final MutableInt i = new MutableInt(0);
		// Always takes the character at i, extends the word while the predicate holds, and moves
		// the shared index past it. MutableInt is used because a lambda cannot reassign a captured
		// local.
		final Consumer<Predicate<Character>> reader = (predicate) -> {
			int start = i.intValue();
			int end = start + 1;
			while (end < name.length() && predicate.test(name.charAt(end)))
				end++;
			res.add(name.substring(start, end));
			i.setValue(end);
		};
		while (i.intValue() < name.length()) {
			char ch = name.charAt(i.intValue());
			if (Character.isLowerCase(ch)) {
				reader.accept(Character::isLowerCase);
			} else if (i.intValue() < name.length() - 1 && Character.isUpperCase(ch)) {
				ch = name.charAt(i.intValue() + 1);
				if (Character.isUpperCase(ch)) {
					reader.accept(Character::isUpperCase);
				} else if (Character.isLowerCase(ch)) {
					reader.accept(Character::isLowerCase);
				} else {
					// An uppercase letter followed by a digit or symbol becomes a word by itself.
					reader.accept((ch2) -> false);
				}
			} else if (Character.isDigit(ch)) {
				reader.accept(Character::isDigit);
			} else if (ch == '_') {
				// Underscores are skipped and never form a word.
				i.increment();
			} else {
				// Any other character is emitted as its own one-character word.
				reader.accept((ch2) -> false);
			}
		}
		return res;
	}

	public static boolean isRealType(@Nullable final CtExpression<?> exp) {
		final String name = getTypeName(exp);
		return name.equals("float") || name.equals("double");
	}

	public static boolean isBoxedRealType(@Nullable final CtExpression<?> exp) {
		final String name = getTypeName(exp);
		return name.equals("java.lang.Float") || name.equals("java.lang.Double");
	}

	/**
	 * char counts as an integer type here, alongside byte, short, int and long.
	 */
	public static boolean isIntegerType(@Nullable final CtExpression<?> exp) {
		final String name = getTypeName(exp);
		return name.equals("char") || name.equals("byte") || name.equals("short") || name.equals("int")
				|| name.equals("long");
	}

	public static boolean isBoxedIntegerType(@Nullable final CtExpression<?> exp) {
		final String name = getTypeName(exp);
		return name.equals("java.lang.Character") ||
				name.equals("java.lang.Byte") ||
				name.equals("java.lang.Short") ||
				name.equals("java.lang.Integer") ||
				name.equals("java.lang.Long");
	}

	/**
	 * True only for a direct read of a method parameter; fields and local variables give false.
	 */
	public static boolean isParameter(final CtExpression<?> lhs) {
		return lhs instanceof CtVariableAccess
				&& ((CtVariableAccess<?>) lhs).getVariable() instanceof CtParameterReference;
	}

	/**
	 * An array value yields its elements. Any other value, even null, yields a one-element stream,
	 * and the caller's literal filter drops anything that is not a literal.
	 */
	private static Stream<? extends CtElement> getSuppressed(@NotNull final CtAnnotation<?> annotation) {
		final CtExpression<?> values = annotation.getValue("value");
		if (values instanceof CtNewArray)
			return ((CtNewArray<?>) values).getElements().stream();
		return Stream.of(values);
	}

	public static Stream<String> getSuppressed(@NotNull final CtElement e) {
		return e.getAnnotations().stream().filter(Objects::nonNull).filter(annotation -> annotation.getType() != null)
				.filter(annotation -> annotation.getType().getQualifiedName().equals("java.lang.SuppressWarnings"))
				.flatMap(RulesUtils::getSuppressed).filter(CtLiteral.class::isInstance).map(l -> (CtLiteral<?>) l)
				.map(CtLiteral::getValue).filter(String.class::isInstance).map(String.class::cast);
	}

	/**
	 * The switch has no default, so any Result not listed here reaches the throw after it.
	 */
	@NotNull
	public static WarningLevel getLevel(@NotNull final Result res) {
		switch (res) {
		case Level1:
			return WarningLevel.LEVEL_1;
		case Level2:
			return WarningLevel.LEVEL_2;
		case Level3:
			return WarningLevel.LEVEL_3;
		}
		throw new PelsaTecException("Invalid core.Result value");
	}

	/**
	 * A null element gives the DEFAULT position, and an invalid source position gives the
	 * INVALID_POSITION constant. Otherwise a start column of 0 is raised to 1, while the end
	 * column is left unchanged.
	 */
	@NotNull
	public static WarningPosition getPosition(@Nullable final CtElement element) {
		if (element == null)
			return WarningPosition.DEFAULT;
		final SourcePosition position = element.getPosition();
		if (!position.isValidPosition())
			return WarningPosition.INVALID_POSITION;
		return new WarningPosition(position.getFile() == null ? null : position.getFile().getAbsolutePath(),
				position.getLine(), position.getEndLine(),
				position.getColumn() == 0 ? position.getColumn() + 1 : position.getColumn(), position.getEndColumn(), null);
	}

	@SuppressWarnings("SameParameterValue")
	public static boolean isNoinspectionComment(@NotNull final String comment, @NotNull final String id) {
		final String noinspection = "noinspection";
		int idx = comment.indexOf(noinspection);
		if (idx >= 0) {
			idx += noinspection.length();
			while (idx < comment.length() && Character.isWhitespace(comment.charAt(idx)))
				idx++;
		} else {
			return false;
		}
		if (idx >= comment.length())
			return false;
		int last = comment.indexOf(' ', idx);
		if (last == -1)
			last = comment.length();
		return ArrayUtils.contains(comment.substring(idx, last).split(","), id);
	}

	/**
	 * Elements with an invalid position are dropped by identity against INVALID_POSITION. Null
	 * elements are kept as DEFAULT positions.
	 */
	@NotNull
	public static List<WarningPosition> getPositions(@NotNull final Iterable<? extends CtElement> expressions) {
		final List<WarningPosition> result = new ArrayList<>();
		for (final CtElement expression : expressions) {
			final WarningPosition position = getPosition(expression);
			if (position != WarningPosition.INVALID_POSITION)
				result.add(position);
		}
		return result;
	}

	/**
	 * Produces "declaringType.method", for example "java.util.List.add". It returns "" when the
	 * executable or its declaring type is unresolved; overloads are not told apart.
	 */
	@NotNull
	public static String getQualifiedName(@NotNull final CtAbstractInvocation<?> invocation) {
		final CtExecutableReference<?> executable = invocation.getExecutable();
		if (executable == null || executable.getDeclaringType() == null)
			return "";
		return executable.getDeclaringType().getQualifiedName() + '.' + executable.getSimpleName();
	}

	/**
	 * Appends simple names and recurses into type arguments, so Map<String, List<Integer>> is
	 * written as "Map<String, List<Integer>>".
	 */
	public static void getSimpleNameType(@NotNull final CtTypeReference<?> type, @NotNull final StringBuilder name) {
		name.append(type.getSimpleName());
		if (!type.getActualTypeArguments().isEmpty()) {
			name.append('<');
			final ListIterator<CtTypeReference<?>> iterator = type.getActualTypeArguments().listIterator();
			while (iterator.hasNext()) {
				getSimpleNameType(iterator.next(), name);
				if (iterator.hasNext())
					name.append(", ");
			}
			name.append('>');
		}
	}

	// edit distance computed with a single row of costs
	public static int calculateLevenshteinDistance(@NotNull final String a, @NotNull final String b) {
		// costs[j] holds the distance between the current prefix of a and the first j characters
		// of b; row 0 is 0..b.length(). For example, "kitten" and "sitting" give 3.
		int[] costs = IntStream.range(0, b.length() + 1).toArray();
		for (int i = 1; i <= a.length(); i++) {
			costs[0] = i;
			// nw is the diagonal cell, meaning the previous row's value at j - 1, and it starts as
			// the previous row's costs[0].
			int nw = i - 1;
			for (int j = 1; j <= b.length(); j++) {
				// Takes the cheaper of an insertion or deletion (1 plus the left or upper cell)
				// and a match or substitution from the diagonal, which adds 1 only when the
				// characters differ.
				final int cj = Math.min(1 + Math.min(costs[j], costs[j - 1]),
						a.charAt(i - 1) == b.charAt(j - 1) ? nw : nw + 1);
				// The old costs[j] is saved before it is overwritten, because it becomes the
				// diagonal for column j + 1.
				nw = costs[j];
				costs[j] = cj;
			}
		}
		return costs[b.length()];
	}

	/**
	 * Returns true if any ++ or -- appears anywhere inside the expression. Otherwise, if the
	 * expression contains calls, it returns true when DataFlow has an annotation for none of them,
	 * or when any annotated call is not marked pure. An expression without calls or increments
	 * gives false.
	 */
	public static boolean isModifyValue(final CtExpression<?> expr, final DataFlow df) {
		if (expr.getElements(new TypeFilter<>(CtUnaryOperator.class)).stream()
				.anyMatch(arg -> arg.getKind() == UnaryOperatorKind.POSTINC
						|| arg.getKind() == UnaryOperatorKind.PREINC || arg.getKind() == UnaryOperatorKind.POSTDEC
						|| arg.getKind() == UnaryOperatorKind.PREDEC))
			return true;
		final List<CtAbstractInvocation<?>> invocations = expr.getElements(new TypeFilter<>(CtAbstractInvocation.class));
		if (!invocations.isEmpty()) {
			final List<MethodAnnotation> methodAnnotations = invocations.stream().map(df::getMethodAnnotation)
					.filter(Objects::nonNull).collect(Collectors.toList());
			return methodAnnotations.isEmpty() || !methodAnnotations.stream().allMatch(arg -> arg.getAnnotation().getPure());
		}
		return false;
	}

	/**
	 * A block ends in flow control when it is non-empty and its last statement does, so an empty
	 * block gives false. An if needs an else, with both branches ending that way, so "if (x)
	 * return;" alone gives false. Any other statement must itself be a flow break such as return
	 * or throw.
	 */
	public static boolean endsWithFlowControl(final CtStatement statement) {
		if (statement instanceof CtStatementList) {
			final CtStatementList statementList = (CtStatementList) statement;
			return !statementList.getStatements().isEmpty() && endsWithFlowControl(statementList.getLastStatement());
		} else if (statement instanceof CtIf) {
			final CtIf ifStatement = (CtIf) statement;
			return ifStatement.getElseStatement() != null && endsWithFlowControl(ifStatement.getThenStatement())
					&& endsWithFlowControl(ifStatement.getElseStatement());
		} else {
			return statement instanceof CtCFlowBreak;
		}
	}

	/**
	 * Compares the exact qualified name; annotations whose type is unresolved are skipped.
	 */
	public static boolean isAnnotated(@NotNull final CtElement element, @NotNull final String annotationType) {
		for (final CtAnnotation<?> annotation : element.getAnnotations()) {
			final CtTypeReference<?> type = annotation.getAnnotationType();
			if (type != null && Objects.equals(type.getQualifiedName(), annotationType))
				return true;
		}
		return false;
	}

	/**
	 * Java picks the single-string overload for one argument, so this version runs only for zero
	 * or several names; zero names give false.
	 */
	public static boolean isAnnotated(@NotNull final CtElement element, @NotNull final String... annotationTypes) {
		if (annotationTypes.length == 0)
			return false;
		for (final CtAnnotation<?> annotation : element.getAnnotations()) {
			final CtTypeReference<?> type = annotation.getAnnotationType();
			if (type != null) {
				final String qualifiedName = type.getQualifiedName();
				for (final String wantedType : annotationTypes) {
					if (Objects.equals(qualifiedName, wantedType))
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Walks up from the element itself and returns the first ancestor of the given type. The bound
	 * is tested before the walk stops there, so a bound of the right type can be returned. The
	 * result is null when the walk reaches the bound or the root without a match.
	 */
	@Nullable
	public static <T> T getParentBounded(@Nullable CtElement element, @Nullable final CtElement bound,
			@NotNull final Class<T> type) {
		while (element != null) {
			if (type.isInstance(element))
				return (T) element;
			if (element == bound)
				break;
			element = element.getParent();
		}
		return null;
	}
}
