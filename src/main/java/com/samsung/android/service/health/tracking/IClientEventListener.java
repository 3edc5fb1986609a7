/*
 * Defines the binder contract through which the client creates trackers, registers and removes
 * service callbacks, flushes data and sends exercise state and data to the health service. Stub
 * runs on the receiving side: onTransact reads a transaction code and its arguments from a Parcel
 * and calls the matching method. Proxy runs on the calling side: each method writes the interface
 * token and its arguments in declared order, then calls transact. Both sides must read and write
 * fields in the same order and agree on the codes. If transact returns false, Proxy falls back to
 * a static default implementation. Default does nothing and returns null.
 */
package com.samsung.android.service.health.tracking;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.android.service.health.tracking.data.TrackerUserProfile;

import java.util.List;

/**
 * Binder interface used by the client to create trackers, register tracker callbacks and pass
 * exercise data to the health service.
 */
public interface IClientEventListener extends IInterface {
    /**
     * Gets supported health tracker types of the device.
     * @return list of supported health tracker types
     */
    public List<String> getSupportedHealthTrackerTypes() throws RemoteException;
    
    /**
     * Sets the service event listener
     *
     * @param applicationID  the name of application that create tracker object
     * @param trackerType    type of health tracker
     * @param serviceListener the callback when result is available
     */
    public void setEventListener(String applicationID, String trackerType, IServiceEventListener serviceListener) throws RemoteException;
    
    /**
     * Unsets the service event listener
     *
     * @param applicationID  the name of application that create tracker object
     * @param trackerType    type of health tracker
     */
    public void unsetEventListener(String applicationID, String trackerType) throws RemoteException;
    
    /**
     * Flushes the data of the health tracker
     *
     * @param applicationID  the name of application that create tracker object
     * @param trackerType    the health tracker type
     */
    public void flush(String applicationID, String trackerType) throws RemoteException;
    
    /**
     * create health tracker
     * @param applicationID  the application name
     * @param trackerType    type of health tracker
     * @param profile        the user profile object
     * @param workoutType    workout type
     */
    public void createHealthTracker(String applicationID, String trackerType, TrackerUserProfile profile, String workoutType) throws RemoteException;
    
    /**
     * Sets the status of exercise
     * @param applicationID       the name of application that create tracker object
     * @param trackerType         the health tracker type
     * @param exerciseState       the status of exercise type
     */
    public void setExerciseState(String applicationID, String trackerType, String exerciseState) throws RemoteException;
    /**
     * Sets exercise data
     * @param applicationID  the name of application that create tracker object
     * @param trackerType    the health tracker type
     * @param dataName       the exercise data type
     * @param dataValues     the array of exercise data values
     * @param dataTimeStamps the array of exercise data time stamps
     */
    public void setExerciseData(String applicationID, String trackerType, String dataName, float[] dataValues, long[] dataTimeStamps) throws RemoteException;
    
    /**
     * Base class for an implementation living in the service process. Subclasses supply the seven
     * interface methods, and onTransact turns incoming binder calls into calls on them.
     */
    public static abstract class Stub extends Binder implements IClientEventListener
    {
        
        /**
         * Written by Proxy as the interface token, checked by enforceInterface, and used as the
         * key for queryLocalInterface, so it must be identical on both sides.
         */
        private static final String DESCRIPTOR = "com.samsung.android.service.health.tracking.IClientEventListener";
        /**
         * onTransact and Proxy use the literal codes 1 to 7 rather than these constants, so a
         * change to a code has to be made in all three places.
         */
        public static final int TRANSACTION_createHealthTracker = 1;
        public static final int TRANSACTION_flush = 4;
        public static final int TRANSACTION_getSupportedHealthTrackerTypes = 5;
        public static final int TRANSACTION_setEventListener = 2;
        public static final int TRANSACTION_setExerciseData = 7;
        public static final int TRANSACTION_setExerciseState = 6;
        public static final int TRANSACTION_unsetEventListener = 3;
        
        public Stub()
        {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it directly instead of going through a Proxy.
            attachInterface(this, DESCRIPTOR);
        }
        
        /**
         * Null in gives null out. A binder owned by this process returns the local implementation
         * with no marshalling. Any other binder is wrapped in a new Proxy, so every call then
         * crosses the process boundary.
         */
        public static IClientEventListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IClientEventListener) {
                return (IClientEventListener)iInterface;
            }
            return new Proxy(iBinder);
        }
        
        /**
         * The fallback can be installed only once; a second non-null install throws. Passing null
         * returns false and leaves any earlier value in place.
         */
        public static boolean setDefaultImpl(IClientEventListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        
        /**
         * i is the transaction code, parcel holds the arguments, parcel2 receives the reply and i2
         * carries the call flags.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // 1598968902 is the interface transaction code
            if (i != 1598968902) {
                switch (i) {
                    case 1:
                        // Checks the caller's token before any argument is read. A token that
                        // doesn't match DESCRIPTOR raises SecurityException and the method is not
                        // called.
                        parcel.enforceInterface(DESCRIPTOR);
                        // The int before the profile is a presence flag matching Proxy's
                        // writeInt(1) or writeInt(0). Zero means no profile was sent, so null is
                        // passed and nothing more is read for it.
                        createHealthTracker(parcel.readString(), parcel.readString(), (parcel.readInt() != 0) ? TrackerUserProfile.CREATOR.createFromParcel(parcel) : null, parcel.readString());
                        parcel2.writeNoException();
                        return true;
                    case 2:
                        parcel.enforceInterface(DESCRIPTOR);
                        // The listener arrives as a raw binder and is converted through
                        // IServiceEventListener's own asInterface.
                        setEventListener(parcel.readString(), parcel.readString(), IServiceEventListener.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 3:
                        parcel.enforceInterface(DESCRIPTOR);
                        unsetEventListener(parcel.readString(), parcel.readString());
                        parcel2.writeNoException();
                        return true;
                    case 4:
                        parcel.enforceInterface(DESCRIPTOR);
                        flush(parcel.readString(), parcel.readString());
                        parcel2.writeNoException();
                        return true;
                    case 5:
                        parcel.enforceInterface(DESCRIPTOR);
                        List<String> list = getSupportedHealthTrackerTypes();
                        // The no-exception marker must precede the list, because Proxy calls
                        // readException before createStringArrayList.
                        parcel2.writeNoException();
                        parcel2.writeStringList(list);
                        return true;
                    case 6:
                        parcel.enforceInterface(DESCRIPTOR);
                        setExerciseState(parcel.readString(), parcel.readString(), parcel.readString());
                        parcel2.writeNoException();
                        return true;
                    case 7:
                        parcel.enforceInterface(DESCRIPTOR);
                        // A null array written by Proxy comes back as null from createFloatArray
                        // or createLongArray, so implementations may receive null arrays.
                        setExerciseData(parcel.readString(), parcel.readString(), parcel.readString(), parcel.createFloatArray(), parcel.createLongArray());
                        parcel2.writeNoException();
                        return true;
                    default:
                        // Unknown codes go to Binder.onTransact, which handles the standard system
                        // codes and otherwise returns false.
                        return super.onTransact(i, parcel, parcel2, i2);
                }
            }
            // Answers the interface-descriptor request by returning DESCRIPTOR without checking
            // any token.
            parcel2.writeString(DESCRIPTOR);
            return true;
        }
        
        public static IClientEventListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
        
        @Override
        public IBinder asBinder() {
            // The stub is itself the Binder, so it is what gets sent to other processes.
            return this;
        }
        
        /**
         * Calling-side implementation that turns each method call into a synchronous transact on
         * the remote binder, since flag 0 waits for the reply.
         */
        public static class Proxy implements IClientEventListener {
            
            /**
             * Shared by every Proxy instance; set only through Stub.setDefaultImpl.
             */
            public static IClientEventListener sDefaultImpl;
            
            public Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }
            
            private IBinder mRemote;
            
            public void createHealthTracker(String str, String str2, TrackerUserProfile trackerUserProfile, String str3) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IClientEventListener.Stub.DESCRIPTOR);
                    parcel.writeString(str);
                    parcel.writeString(str2);
                    // Same presence-flag scheme that onTransact reads back: 1 followed by the
                    // profile's own fields, or just 0 for null.
                    if (trackerUserProfile != null) {
                        parcel.writeInt(1);
                        trackerUserProfile.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeString(str3);
                    // When transact returns false and a default is installed, the call is handed
                    // to it and nothing is read from the reply. Without a default, execution
                    // continues to readException on the reply.
                    if (!mRemote.transact(1, parcel, parcel2, 0) && IClientEventListener.Stub.getDefaultImpl() != null) {
                        IClientEventListener.Stub.getDefaultImpl().createHealthTracker(str, str2, trackerUserProfile, str3);
                        return;
                    }
                    // Rethrows any exception the service wrote into the reply; after
                    // writeNoException it returns normally.
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
            
            public void flush(String str, String str2) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IClientEventListener.Stub.DESCRIPTOR);
                    parcel.writeString(str);
                    parcel.writeString(str2);
                    if (!mRemote.transact(4, parcel, parcel2, 0) && IClientEventListener.Stub.getDefaultImpl() != null) {
                        IClientEventListener.Stub.getDefaultImpl().flush(str, str2);
                        return;
                    }
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
            
            public List<String> getSupportedHealthTrackerTypes() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IClientEventListener.Stub.DESCRIPTOR);
                    if (!mRemote.transact(5, parcel, parcel2, 0) && IClientEventListener.Stub.getDefaultImpl() != null) {
                        // The fallback's list is returned unchanged, so with Default installed
                        // this is null.
                        List<String> defaultList = IClientEventListener.Stub.getDefaultImpl().getSupportedHealthTrackerTypes();
                        return defaultList;
                    }
                    parcel2.readException();
                    // Reads the list that onTransact wrote with writeStringList after the
                    // exception marker.
                    List<String> list = parcel2.createStringArrayList();
                    return list;
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
            
            public void setEventListener(String str, String str2, IServiceEventListener serviceEventListener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IClientEventListener.Stub.DESCRIPTOR);
                    parcel.writeString(str);
                    parcel.writeString(str2);
                    // Sends the listener as a binder so the service can call back into this
                    // process; a null listener is sent as a null binder.
                    parcel.writeStrongBinder(serviceEventListener != null ? serviceEventListener.asBinder() : null);
                    if (!mRemote.transact(2, parcel, parcel2, 0) && IClientEventListener.Stub.getDefaultImpl() != null) {
                        IClientEventListener.Stub.getDefaultImpl().setEventListener(str, str2, serviceEventListener);
                        return;
                    }
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
            
            public void setExerciseData(String str, String str2, String str3, float[] floatValue, long[] longValue) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IClientEventListener.Stub.DESCRIPTOR);
                    parcel.writeString(str);
                    parcel.writeString(str2);
                    parcel.writeString(str3);
                    // The values and timestamps are separate arrays, read back in this same order
                    // by onTransact.
                    parcel.writeFloatArray(floatValue);
                    parcel.writeLongArray(longValue);
                    if (!mRemote.transact(7, parcel, parcel2, 0) && IClientEventListener.Stub.getDefaultImpl() != null) {
                        IClientEventListener.Stub.getDefaultImpl().setExerciseData(str, str2, str3, floatValue, longValue);
                        return;
                    }
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
            
            public void setExerciseState(String str, String str2, String str3) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IClientEventListener.Stub.DESCRIPTOR);
                    parcel.writeString(str);
                    parcel.writeString(str2);
                    parcel.writeString(str3);
                    if (!mRemote.transact(6, parcel, parcel2, 0) && IClientEventListener.Stub.getDefaultImpl() != null) {
                        IClientEventListener.Stub.getDefaultImpl().setExerciseState(str, str2, str3);
                        return;
                    }
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
            
            public void unsetEventListener(String str, String str2) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IClientEventListener.Stub.DESCRIPTOR);
                    parcel.writeString(str);
                    parcel.writeString(str2);
                    if (!mRemote.transact(3, parcel, parcel2, 0) && IClientEventListener.Stub.getDefaultImpl() != null) {
                        IClientEventListener.Stub.getDefaultImpl().unsetEventListener(str, str2);
                        return;
                    }
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
            
            public IBinder asBinder() {
                // Returns the remote binder, not this object, so passing a Proxy to asInterface in
                // another place wraps the same remote service.
                return mRemote;
            }
            
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
    
    /**
     * Implementation whose methods all do nothing, with getSupportedHealthTrackerTypes and
     * asBinder returning null; it can be passed to Stub.setDefaultImpl as the fallback.
     */
    class Default implements IClientEventListener{
        
        @Override
        public void createHealthTracker(String appID, String trackerType, TrackerUserProfile userProfile, String option) throws RemoteException
        {
        
        }
        
        @Override
        public void flush(String appID, String trackerType) throws RemoteException
        {
        
        }
        
        @Override
        public List<String> getSupportedHealthTrackerTypes() throws RemoteException
        {
            return null;
        }
        
        @Override
        public void setEventListener(String appID, String trackerType, IServiceEventListener trackerListener) throws RemoteException
        {
        
        }
        
        @Override
        public void setExerciseData(String appID, String trackerType, String dataName, float[] dataValues, long[] dataValueTimeStamps) throws RemoteException
        {
        
        }
        
        @Override
        public void setExerciseState(String appID, String trackerType, String exerciseState) throws RemoteException
        {
        
        }
        
        @Override
        public void unsetEventListener(String appID, String trackerType) throws RemoteException
        {
        
        }
        
        @Override
        public IBinder asBinder()
        {
            return null;
        }
    }
}
