/*
 * Holds two untyped slots, first and second, whose meaning depends on which constructor filled
 * them, and each method casts them back to the types its own constructor stored. Built from a
 * Galois field, second is a list of generator polynomials indexed by degree that buildGenerator
 * grows on demand, and encode divides the shifted data polynomial by the generator to fill the
 * trailing error-correction slots. Built through acquire, the pair is an open file channel and its
 * exclusive lock, which release gives up. Other constructors pair a context with an ad unit id for
 * reportEvent, two providers for get, a script context and key for visit, or wrap a messenger
 * binder, and a method called on an instance built for another purpose meets a failed cast or a
 * null slot.
 */
package app.support;

import android.content.Context;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.cloudmessaging.zza;

import listeners.ResultListener;
import inject.Provider;
import callbacks.EventCallback;
import script.Argument;
import tree.Visitor;
import runtime.ScriptContext;
import events.EventTarget;
import handles.LockHandle;
import reedsolomon.GaloisField;
import reedsolomon.GaloisPolynomial;
import session.AdSession;
import session.AdConfig;
import globals.AppGlobals;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;

public class CrossProcessLock implements ResultListener, Provider, EventCallback, Visitor
{
	/**
	 * Not final, so constructors that never assign it, such as the LockHandle one, leave it null.
	 */
	public Object first;
	/**
	 * Final, so every constructor assigns it exactly once, even the messenger branch of the binder
	 * constructor, which sets it to null.
	 */
	public final Object second;

	public CrossProcessLock(Context context, String adUnitId)
	{
		first = context;
		second = adUnitId;
	}

	// Extends the cached generator polynomials up to the requested degree
	public GaloisPolynomial buildGenerator(int degree)
	{
		// The list is seeded with the constant polynomial 1 at index 0, so size() is at least 1,
		// get(size - 1) is valid, and the generator of degree d sits at index d.
		if (degree >= ((List) second).size())
		{
			List cached = (List) second;
			GaloisPolynomial lastGenerator = (GaloisPolynomial) cached.get(cached.size() - 1);
			for (int d = cached.size(); d <= degree; d++)
			{
				GaloisField field = (GaloisField) first;
				int[] factorCoefficients = new int[2];
				factorCoefficients[0] = 1;
				// The factor is x + alpha^(d - 1 + generatorBase); in a field of characteristic
				// two, adding and subtracting are both XOR, so this is also the root factor x -
				// alpha^(...). For degree 1 the product of [1] and [1, exp[generatorBase]] is [1,
				// exp[generatorBase]].
				factorCoefficients[1] = field.expTable[d - 1 + field.generatorBase];
				GaloisPolynomial factor = new GaloisPolynomial(field, factorCoefficients);
				if (!lastGenerator.field.equals(field))
				{
					throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
				}
				if (!lastGenerator.isZero() && !factor.isZero())
				{
					int[] left = lastGenerator.coefficients;
					int leftLength = left.length;
					int[] right = factor.coefficients;
					int rightLength = right.length;
					// Schoolbook multiplication: each pair of terms adds into position i + j, and
					// field addition is XOR, so a product of lengths 3 and 2 has 4 coefficients.
					int[] product = new int[leftLength + rightLength - 1];
					for (int i = 0; i < leftLength; i++)
					{
						int coefficient = left[i];
						for (int j = 0; j < rightLength; j++)
						{
							int index = i + j;
							int previous = product[index];
							product[index] = lastGenerator.field.multiply(coefficient, right[j]) ^ previous;
						}
					}
					GaloisField productField = lastGenerator.field;
					lastGenerator = new GaloisPolynomial(productField, product);
				}
				else
				{
					// A zero operand makes the product the field's zero polynomial, which is still
					// appended so the list index keeps matching the degree.
					lastGenerator = lastGenerator.field.zero;
				}
				((List) second).add(lastGenerator);
			}
		}
		// Degrees already cached are returned without work; a negative degree makes get throw
		// IndexOutOfBoundsException.
		return (GaloisPolynomial) ((List) second).get(degree);
	}

	// Writes the Reed-Solomon error-correction codewords into the tail of the array
	public void encode(int[] toEncode, int ecBytes)
	{
		// The array holds the data in its leading slots, and the last ecBytes slots are
		// overwritten; with length 10 and ecBytes 4, six data values stay and four codewords
		// follow.
		if (ecBytes == 0)
		{
			throw new IllegalArgumentException("No error correction bytes");
		}
		int dataBytes = toEncode.length - ecBytes;
		if (dataBytes <= 0)
		{
			throw new IllegalArgumentException("No data bytes provided");
		}
		GaloisPolynomial generator = buildGenerator(ecBytes);
		int[] infoCoefficients = new int[dataBytes];
		System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes);
		// Multiplying by x^ecBytes shifts the data up by ecBytes places, leaving the low-degree
		// positions free for the remainder.
		GaloisPolynomial info = new GaloisPolynomial((GaloisField) first, infoCoefficients).multiplyByMonomial(ecBytes, 1);
		if (!info.field.equals(generator.field))
		{
			throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
		}
		if (generator.isZero())
		{
			throw new IllegalArgumentException("Divide by 0");
		}
		GaloisPolynomial quotient = info.field.zero;
		int denominatorLeadingTerm = generator.getCoefficient(generator.getDegree());
		GaloisField field = info.field;
		if (denominatorLeadingTerm == 0)
		{
			throw new ArithmeticException();
		}
		// Every nonzero element is a power of alpha in a group of size - 1 elements, so the
		// inverse of alpha^k is alpha^(size - 1 - k).
		int inverseDenominatorLeadingTerm = field.expTable[field.size - field.logTable[denominatorLeadingTerm] - 1];
		GaloisPolynomial remainder;
		GaloisPolynomial term;
		// Polynomial long division: each step scales and shifts the generator so that subtracting
		// it cancels the remainder's leading term, and the loop stops once the remainder's degree
		// falls below ecBytes or it becomes zero.
		for (remainder = info; remainder.getDegree() >= generator.getDegree() && !remainder.isZero(); remainder = remainder.addOrSubtract(term))
		{
			int degreeDifference = remainder.getDegree() - generator.getDegree();
			int scale = info.field.multiply(remainder.getCoefficient(remainder.getDegree()), inverseDenominatorLeadingTerm);
			term = generator.multiplyByMonomial(degreeDifference, scale);
			GaloisField quotientField = info.field;
			if (degreeDifference < 0)
			{
				throw new IllegalArgumentException();
			}
			GaloisPolynomial iterationQuotient;
			if (scale == 0)
			{
				iterationQuotient = quotientField.zero;
			}
			else
			{
				// Coefficients are stored highest degree first, so a monomial of degree k needs k
				// + 1 slots with the scale in slot 0.
				degreeDifference++;
				int[] monomial = new int[degreeDifference];
				monomial[0] = scale;
				iterationQuotient = new GaloisPolynomial(quotientField, monomial);
			}
			quotient = quotient.addOrSubtract(iterationQuotient);
		}
		// Only the remainder, index 1 of the pair, is written out as the error-correction
		// codewords.
		int[] coefficients = (new GaloisPolynomial[]{quotient, remainder})[1].coefficients;
		// The remainder can have fewer than ecBytes coefficients; with ecBytes 4 and two
		// coefficients, two zeros are written first and the copy starts at dataBytes + 2.
		int numZeroCoefficients = ecBytes - coefficients.length;
		for (int i = 0; i < numZeroCoefficients; i++)
		{
			toEncode[dataBytes + i] = 0;
		}
		System.arraycopy(coefficients, 0, toEncode, dataBytes + numZeroCoefficients, coefficients.length);
	}

	@Override
	public void reportEvent(String paramString)
	{
		com.google.android.gms.ads.internal.util.UrlPinger util = AppGlobals.instance.util;
		// Sends the stored context and ad unit id together with the given string through the
		// static ping call.
		com.google.android.gms.ads.internal.util.UrlPinger.ping((Context) first, (String) second, paramString);
	}

	@Override
	public Object get()
	{
		// Both providers are asked again on every call, so each get returns a new AdSession.
		Context context = (Context) ((Provider) first).get();
		Object config = ((Provider) second).get();
		return new AdSession(context, (AdConfig) config);
	}

	public CrossProcessLock(IBinder binder) throws RemoteException
	{
		// The descriptor picks the wrapper, and exactly one of first and second ends up non-null.
		String descriptor = binder.getInterfaceDescriptor();
		if ("android.os.IMessenger".equals(descriptor))
		{
			this.first = new Messenger(binder);
			this.second = null;
		}
		else
		{
			if ("com.google.android.gms.iid.IMessengerCompat".equals(descriptor))
			{
				this.second = new zza(binder);
				this.first = null;
			}
			else
			{
				// String.valueOf turns a null descriptor into "null", so only a truly empty
				// descriptor takes the branch that logs the bare prefix.
				descriptor = String.valueOf(descriptor);
				if (descriptor.length() != 0)
				{
					descriptor = "Invalid interface descriptor: ".concat(descriptor);
				}
				else
				{
					descriptor = new String("Invalid interface descriptor: ");
				}
				Log.w("MessengerIpcClient", descriptor);
				// An unknown descriptor is logged and ends construction with a RemoteException.
				throw new RemoteException();
			}
		}
	}

	public CrossProcessLock(ScriptContext context, String key)
	{
		this.first = context;
		this.second = key;
	}

	public CrossProcessLock(CustomEventAdapter adapter, EventTarget target)
	{
		this.first = adapter;
		this.second = target;
	}

	public CrossProcessLock(LockHandle handle)
	{
		this.second = handle;
	}

	public CrossProcessLock(AdTaskState state)
	{
		// The set is backed by an IdentityHashMap, so its members are compared by reference rather
		// than by equals.
		this.first = Collections.newSetFromMap(new IdentityHashMap<>());
		this.second = state;
	}

	public CrossProcessLock(FileChannel lockFileChannel, FileLock lock)
	{
		this.first = lockFileChannel;
		this.second = lock;
	}

	public CrossProcessLock(Provider contextProvider, Provider configProvider)
	{
		this.first = contextProvider;
		this.second = configProvider;
	}

	public CrossProcessLock(GaloisField field)
	{
		this.first = field;
		// Seeds the cache with the degree-0 generator that buildGenerator multiplies onward from.
		this.second = new ArrayList<>();
		((List) second).add(new GaloisPolynomial(field, new int[]{1}));
	}

	/**
	 * lock() blocks until this process holds an exclusive lock on the file, and failures are
	 * logged and returned as null rather than thrown, so callers must check for null and later
	 * call release.
	 */
	public static CrossProcessLock acquire(Context context, String lockFileName)
	{
		FileChannel lockFileChannel = null;
		FileLock lock = null;
		try
		{
			File lockFile = new File(context.getFilesDir(), lockFileName);
			lockFileChannel = new RandomAccessFile(lockFile, "rw").getChannel();
			lock = lockFileChannel.lock();
			return new CrossProcessLock(lockFileChannel, lock);
		}
		catch (IOException | Error | OverlappingFileLockException e)
		{
			Log.e("CrossProcessLock", "encountered error while creating " +
					"and acquiring the lock, ignoring", e);
			// Cleanup releases the lock before closing its channel, and each step ignores its own
			// IOException so the other still runs.
			if (lock != null)
			{
				try
				{
					lock.release();
				}
				catch (IOException ignored)
				{
					//ignored
				}
			}
			if (lockFileChannel != null)
			{
				try
				{
					lockFileChannel.close();
				}
				catch (IOException ignored)
				{
					//ignored
				}
			}
			return null;
		}
	}

	@Override
	public ScriptContext visit(Argument argument)
	{
		// The argument is set on a copy, so the original ScriptContext is never changed.
		ScriptContext copy = ((ScriptContext) first).copy();
		// Stores the argument under the key held in second.
		copy.set((String) second, argument);
		return copy;
	}

	/**
	 * The lock is released before the channel is closed; an IOException from either is logged and
	 * not rethrown.
	 */
	public void release()
	{
		try
		{
			((FileLock) second).release();
			((FileChannel) first).close();
		}
		catch (IOException e)
		{
			Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
		}
	}
}
