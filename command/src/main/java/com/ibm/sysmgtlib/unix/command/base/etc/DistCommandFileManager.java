package com.ibm.sysmgtlib.unix.command.base.etc;

import com.ibm.sysmgtlib.fw.utils.ProcessResult;
import com.ibm.sysmgtlib.fw.utils.ProcessRunner;
import com.ibm.sysmgtlib.unix.command.CommandServiceBundle;
import com.ibm.sysmgtlib.unix.command.DistCommandServiceException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * <p>
 * Utility class to read and write objects to the file system.
 * </p>
 * 
 */
public class DistCommandFileManager
{
    /**
     * Indicates no access.
     */
    public static final int FILE_ACCESS_NONE = 0;
    
    /**
     * Indicates execute access.
     */
    public static final int FILE_ACCESS_EXECUTE = 1;

    /**
     * Indicates write access.
     */
    public static final int FILE_ACCESS_WRITE = 2;

    /**
     * Indicates write execute access.
     */
    public static final int FILE_ACCESS_WRITE_EXECUTE = 3;
    
    /**
     * Indicates read access.
     */
    public static final int FILE_ACCESS_READ = 4;
    
    /**
     * Indicates read execute access.
     */
    public static final int FILE_ACCESS_READ_EXECUTE = 5;

    /**
     * Indicates read write access.
     */
    public static final int FILE_ACCESS_READ_WRITE = 6;

    /**
     * Indicates both read, write, execute access.
     */
    public static final int FILE_ACCESS_ALL = 7;

    /**
     * isPlatformLinux and isPlatformAIX compare these names exactly against the os.name property.
     * isPlatformWindows also accepts any name that starts with "Windows".
     */
    static final String platform_AIX = "AIX";   
    static final String platform_Linux = "Linux";
    static final String platform_Windows2000 = "Windows 2000";
    static final String platform_WindowsNT = "Windows NT";
    static final String platform_Windows98 = "Windows 98";
    static final String platform_Windows95 = "Windows 95";
    
    /**
     * This function will set access permissions on a file.
     * The access level will always be overwritten.
     * 
     * <pre>
     * File file = new File(getXMLFileName(filePrefix, cmdName));
     * setFileAccess(file, CSMCommon.FILE_ACCESS_NONE, CSMCommon.FILE_ACCESS_NONE, 
     *      CSMCommon.FILE_ACCESS_NONE); // no user, group or other access
     * setFileAccess(file, CSMCommon.FILE_ACCESS_ALL, CSMCommon.FILE_ACCESS_ALL,
     *      CSMCommon.FILE_ACCESS_ALL); // read, write and execute for user, group and other
     * setFileAccess(file, CSMCommon.FILE_ACCESS_READ, CSMCommon.FILE_ACCESS_NONE, 
     *      CSMCommon.FILE_ACCESS_READ); // read only for user and other, no access for group.
     * </pre>
     * 
     * @param file The file to change access permissions on.
     * @param userAccess Indicates the user access hat should be set for the file. 
     * @param groupAccess Indicates the group access that should be set for the file.
     * @param othersAccess Indicates the others access that should be set for the file.
     * @throws Throwable An exception occurred setting the file access.
     * @see com.ibm.sysmgtlib.unix.command.base.etc.DistCommandFileManager#FILE_ACCESS_NONE 
     */
    public static void setFileAccess(File file, int userAccess, int groupAccess, int othersAccess) throws Throwable {
        // The modes use "=", so each class gets exactly the given bits. Any bit not listed is
        // cleared, unlike the add and remove variants.
        _setFileAccess(file, userAccess, groupAccess, othersAccess);
    }
    
    /**
     * This function will add access permissions on a file.
     * 
     * <pre>
     * File file = new File(getXMLFileName(filePrefix, cmdName));
     * addFileAccess(file, CSMCommon.FILE_ACCESS_NONE, CSMCommon.FILE_ACCESS_NONE, 
     *      CSMCommon.FILE_ACCESS_NONE); // no user, group or other access
     * addFileAccess(file, CSMCommon.FILE_ACCESS_ALL, CSMCommon.FILE_ACCESS_ALL,
     *      CSMCommon.FILE_ACCESS_ALL); // read, write and execute for user, group and other
     * addFileAccess(file, CSMCommon.FILE_ACCESS_READ, CSMCommon.FILE_ACCESS_NONE, 
     *      CSMCommon.FILE_ACCESS_READ); // read only for user and other, no access for group.
     * </pre>
     * 
     * @param file The file to change access permissions on.
     * @param userAccess Indicates the user access hat should be added for the file. 
     * @param groupAccess Indicates the group access that should be added for the file.
     * @param othersAccess Indicates the others access that should be added for the file.
     * @throws Throwable An exception occurred setting the file access.
     * @see com.ibm.sysmgtlib.unix.command.base.etc.DistCommandFileManager#FILE_ACCESS_NONE 
     */
    public static void addFileAccess(File file, int userAccess, int groupAccess, int othersAccess) throws Throwable {
        // Adds only the listed bits. Bits the file already has are left in place.
        _modifyFileAccess(file, userAccess, groupAccess, othersAccess, "+");
    }
    
    /**
     * This function will remove access permissions on a file.
     * 
     * <pre>
     * File file = new File(getXMLFileName(filePrefix, cmdName));
     * removeFileAccess(file, CSMCommon.FILE_ACCESS_NONE, CSMCommon.FILE_ACCESS_NONE, 
     *      CSMCommon.FILE_ACCESS_NONE); // no user, group or other access
     * removeFileAccess(file, CSMCommon.FILE_ACCESS_ALL, CSMCommon.FILE_ACCESS_ALL,
     *      CSMCommon.FILE_ACCESS_ALL); // read, write and execute for user, group and other
     * removeFileAccess(file, CSMCommon.FILE_ACCESS_READ, CSMCommon.FILE_ACCESS_NONE, 
     *      CSMCommon.FILE_ACCESS_READ); // read only for user and other, no access for group.
     * </pre>
     * 
     * @param file The file to change access permissions on.
     * @param userAccess Indicates the user access hat should be removed for the file. 
     * @param groupAccess Indicates the group access that should be removed for the file.
     * @param othersAccess Indicates the others access that should be removed for the file.
     * @throws Throwable An exception occurred setting the file access.
     * @see com.ibm.sysmgtlib.unix.command.base.etc.DistCommandFileManager#FILE_ACCESS_NONE 
     */
    public static void removeFileAccess(File file, int userAccess, int groupAccess, int othersAccess) throws Throwable {
        _modifyFileAccess(file, userAccess, groupAccess, othersAccess, "-");
    }

    /**
     * This function will add access permissions on a file.
     * 
     * <pre>
     * File file = new File(getXMLFileName(filePrefix, cmdName));
     * addFileUserAccess(file, CSMCommon.FILE_ACCESS_NONE);
     * addFileUserAccess(file, CSMCommon.FILE_ACCESS_ALL);
     * addFileUserAccess(file, CSMCommon.FILE_ACCESS_READ);
     * </pre>
     * 
     * @param file The file to change access permissions on.
     * @param userAccess Indicates the user access hat should be added for the file. 
     * @throws Throwable An exception occurred setting the file access.
     * @see com.ibm.sysmgtlib.unix.command.base.etc.DistCommandFileManager#FILE_ACCESS_NONE 
     */
    public static void addFileUserAccess(File file, int userAccess) throws Throwable {
        // Group and others get FILE_ACCESS_NONE, which gives an empty modifier, so only the user
        // bits change.
        _modifyFileAccess(file, userAccess, FILE_ACCESS_NONE, FILE_ACCESS_NONE, "+");
    }

    /**
     * This function will remove access permissions on a file.
     * 
     * <pre>
     * File file = new File(getXMLFileName(filePrefix, cmdName));
     * removeFileUserAccess(file, CSMCommon.FILE_ACCESS_NONE);
     * removeFileUserAccess(file, CSMCommon.FILE_ACCESS_ALL);
     * removeFileUserAccess(file, CSMCommon.FILE_ACCESS_READ);
     * </pre>
     * 
     * @param file The file to change access permissions on.
     * @param userAccess Indicates the user access hat should be removed for the file. 
     * @throws Throwable An exception occurred setting the file access.
     * @see com.ibm.sysmgtlib.unix.command.base.etc.DistCommandFileManager#FILE_ACCESS_NONE 
     */
    public static void removeFileUserAccess(File file, int userAccess) throws Throwable {
        // Removes only the user bits; group and others are left untouched.
        _modifyFileAccess(file, userAccess, FILE_ACCESS_NONE, FILE_ACCESS_NONE, "-");
    }

    /**
     * Checks whether a file is readable by the user.
     *
     * @param file, The file to be checked.
     * @return True if the contents of the file can be read.  False
     * otherwise.
     */
    public static boolean canReadFile(File file)
    {
        return file.canRead();
    }
    
    /**
     * Checks whether a file is readable by the user.
     *
     * @param fileName, The full path name of the file to be checked.
     * @return True if the contents of the file can be read.  False
     * otherwise.
     */
    public static boolean canReadFile(String fileName)
    {
        File file = new File(fileName);
        return file.canRead();
    }
    
    /**
     * Checks whether a file is readable by the user.
     *
     * @param directory, The directory in which file is located.
     * @param fileName, The name of the file to be checked.
     * @return True if the contents of the file can be read.  False
     * otherwise.
     */
    public static boolean canReadFile(File directory, String fileName)
    {
        File file = new File(directory, fileName);
        return file.canRead();
    }
    
    /**
     * Checks whether a file is writable by the user.
     *
     * @param file, The file to be checked.
     * @return True if the contents of the file can be written.  False
     * otherwise.
     */
    public static boolean canWriteFile(File file)
    {
        return file.canWrite();
    }
    
    /**
     * Checks whether a file is writable by the user.
     *
     * @param fileName, The full path name of the file to be checked.
     * @return True if the contents of the file can be written.  False
     * otherwise.
     */
    public static boolean canWriteFile(String fileName)
    {
        File file = new File(fileName);
        return file.canWrite();
    }
    
    /**
     * Checks whether a file is writable by the user.
     *
     * @param directory, The directory in which file is located.
     * @param fileName, The name of the file to be checked.
     * @return True if the contents of the file can be written.  False
     * otherwise.
     */
    public static boolean canWriteFile(File directory, String fileName)
    {
        File file = new File(directory, fileName);
        return file.canWrite();
    }
    
    /**
     * Checks whether a file exists.
     *
     * @param file, The file to be checked.
     * @return True if the file exists.  False
     * otherwise.
     */
    public static boolean isExistingFile(File file)
    {
        return file.exists();
    }
    
    /**
     * Checks whether a file exists.
     *
     * @param fileName, The full path name of the file to be checked.
     * @return True if the file exists.  False
     * otherwise.
     */
    public static boolean isExistingFile(String fileName)
    {
        File file = new File(fileName);
        return file.exists();
    }
    
    /**
     * Checks whether a file exists.
     *
     * @param parentDirectory, The directory in which file is located.
     * @param fileName, The name of the file to be checked.
     * @return True if the file exists.  False
     * otherwise.
     */
    public static boolean isExistingFile(File parentDirectory, String fileName)
    {
        File file = new File(parentDirectory, fileName);
        return file.exists();
    }
    
    
    /**
     * This method checks if the directory represented by path doesn't exist.
     * If the directory doesn't exist it tries to create it, and if it can't
     * create it for any reason then null is returned.
     *
     * If the directory specified by path already exists or it was created
     * successfully then the directory is returned.
     *
     * @param path, The directory to get or create.
     * @return File, The directory represented by path.  Null if the directory
     * does not exist and could not be created.
     */
    public static File getDirectory(String path)
    {
        // An existing path is returned as it is, without checking that it is a directory.
        File directory = new File(path);
        if (!directory.exists())
        {
            // mkdirs also creates any missing parent directories. It returns false when the path
            // cannot be created.
            if (!directory.mkdirs())
            {
                directory = null;
            }
        }
        return directory;
    }
    
    /**
     * getDirectoryPrefix returns a string containing the directory prefix.
     * Returns an empty string if the directory name is shorter than 5 characters.
     *
     * @param directoryName, The name of the directory from which to get the
     * prefix.
     * @return String, The prefix of the directory.
     */
    private static String getDirectoryPrefix(String directoryName)
    {
        // The last five characters are taken to be the ".NNNN" index suffix, so "FooCommand.0003"
        // gives "FooCommand".
        if (directoryName.length() < 5)
        {
            return "";
        }
        return directoryName.substring(0,directoryName.length()-5);
    }
    
    /**
     * getDirectorySuffix returns the directory suffix based on the directory
     * index.  The directory format is CommandName.1234.  The directory name
     * follows the format PrefixName.Index.  This method returns the
     * '.Index' portion of the directory name.
     *
     * @param directoryIndex, The directory index used by this directory.
     * @return String, The directory suffix.
     */
    private static String getDirectorySuffix(int directoryIndex)
    {
        // The index is zero-padded to four digits below 1000: 7 gives ".0007", 42 gives ".0042"
        // and 512 gives ".0512".
        String suffix = Integer.toString(directoryIndex);
        if (directoryIndex < 10)
        {
            suffix = ".000" + suffix;
        }
        else if (directoryIndex < 100)
        {
            suffix = ".00" + suffix;
        }
        else if (directoryIndex < 1000)
        {
            suffix = ".0" + suffix;
        }
        else
        {
            suffix = "." + suffix;
        }
        return suffix;
    }
    
    /**
     * getDirectoryIndex returns 0 if the file isn't a directory or if the
     * directory doesn't follow the directory naming scheme.  If the directory
     * follows the naming scheme then this function returns the directory
     * index.  The directory format is CommandName.1234.  The directory name
     * follows the format PrefixName.Index.  This method returns the
     * Index. If prefix is a command prefixName then a prefix = "TermCommand"
     * CommandName = xyz. Format would be xyz.1234. If the prefix == 'INVENTORY'
     * then InventoryCollect_Dir.1234.
     *
     * @param file, The directory to get the index from.
     * @param directoryLimit, The limit specified for the maximum number
     *    of directories allowed.
     * @return int, The index of the directory.  If 0 is returned then the
     *    directory does not follow the naming scheme.
     */
    private static int getDirectoryIndex(File file, int directoryLimit)
    {
        Integer index = null;
        //
        // If the file isn't a directory then return 0.
        //
        if (!file.isDirectory())
        {
            return 0;
        }
        String directoryName = file.getName();
        //
        // If the directory name length is less than 5 then it
        // doesn't have a valid index.
        //
        int length = directoryName.length();
        // A valid name needs at least a dot and four index digits, for example "x.0001".
        if (length < 5)
        {
            return 0;
        }
        //
        // If the 5th to last character isn't '.', then this isn't
        // a valid directory name.
        //
        else if (directoryName.charAt(length-5) != '.')
        {
            return 0;
        }
        try
        {
            //
            // Get the index of the name and convert it to an integer.
            //
            index = new Integer(directoryName.substring((length-4),length));
        }
        //
        // If the index isn't a number then it isn't a valid directory name.
        //
        catch (NumberFormatException e)
        {
            return 0;
        }
        //
        // If the index is 0 then it is invalid.
        //
        if (index.intValue() == 0)
        {
            // Index 0 is reserved to mean "no index", so a directory named "Foo.0000" is ignored.
            return 0;
        }
        return index;
    }
    
    /**
     * getUniqueDirectoryName finds a unique directory name for the directory
     * prefix.  This function looks for available directory names that match
     * the prefix of at least one existing directory.  This utility handles
     * all gaps in the indexing.  For example, say the prefix is
     * FooCommand, the directory limit is 8 and the command directory exists as such,
     *
     * [command dir]
     *  - FooCommand.0002
     *  - FooCommand.0001
     *  - FooCommand.0004
     *  - FooCommand.0008
     *
     * The directory FooCommand.0003 will be returned.
     *
     *
     * @param parentDirectory, The directory where the block classes are saved for this
     *   command.
     * @param directoryPrefix, The prefix for the directory name.
     * @param directoryLimit, The limit for the number of directories allowed
     *   in the command directory.
     * @return String, The unique name for the new directory.
     */
    public synchronized static String getUniqueDirectoryName(File parentDirectory, String directoryPrefix, int directoryLimit)
    {
        int index = 0;
        //
        // totalDirectories is used to check if the directory count limit
        // is reached.
        //
        int totalDirectories = 0;
        // parentDirectory must be an existing, readable directory, because dirList.length is read
        // without a null check.
        File[] dirList = parentDirectory.listFiles();
        Vector matchingList = new Vector();
        //
        // Find all matching directory names for the directory prefix.
        //
        for (int i=0; i<dirList.length;i++)
        {
            index = getDirectoryIndex(dirList[i], directoryLimit);
            if (index != 0)
            {
                // Every indexed directory counts toward the limit, whatever its prefix, so
                // directories with other prefixes use up the shared limit.
                totalDirectories++;
                // Only directories whose prefix matches exactly become candidates for the next
                // index or for a gap.
                if (getDirectoryPrefix(dirList[i].getName()).equals(directoryPrefix))
                {
                    matchingList.add(new Integer(index));
                }
            }
        }
        //
        // Sort the directory names so they will be in order.
        //
        Collections.sort(matchingList);
        //
        // If there is no more room for new directories then return null.
        //
        if (totalDirectories >= directoryLimit)
        {
            return null;
        }
        //
        // If there are no matching directories then return a directory prefix
        // with index 1.
        //
        else if (matchingList.size() == 0)
        {
            return directoryPrefix + getDirectorySuffix(1);
        }
        //
        // Get the last element in the vector.  If the next index is within
        // the directory limit then return the new directory name.
        //
        int lastIndex = ((Integer)matchingList.lastElement()).intValue();
        // The index after the highest one is preferred, and gaps are filled only once that would
        // exceed the limit. With 1 and 3 present and a limit of 8, the result is 4, not 2.
        if ((lastIndex + 1) <= directoryLimit)
        {
            return directoryPrefix + getDirectorySuffix(lastIndex+1);
        }
        //
        // Iterate over the directories to find a gap.
        //
        for (int i=0; i<matchingList.size();i++)
        {
            //
            // Return the first position whose existing index is greater
            // than the position itself.
            //
            if (((Integer)matchingList.get(i)).intValue() > (i + 1))
            {
                return directoryPrefix + getDirectorySuffix(i+1);
            }
        }
        //
        // If a directory name isn't found then return null.
        //
        return null;
    }
    
    
    /**
     * Deletes a file from the file system.
     *
     * @param parentDirectory, The directory that holds the file.
     * @param fileName, The name of the file to delete.
     * @throws Throwable Thrown if the file couldn't be deleted.
     */
    public static void deleteFile(File parentDirectory, String fileName) throws Throwable
    {
        File file = new File(parentDirectory, fileName);
        // File.delete also returns false when the file does not exist, so a missing file raises
        // the Throwable too.
        if (!file.delete())
        {
            throw new Throwable();
        }
    }
    
    /**
     * Opens a writer on a new file that only the owner can read and write. A file or link left
     * at the path is deleted first; one that shows up in between makes the create fail, so no
     * link is followed.
     * 
     * @param fileName The path of the file to create.
     * @throws IOException Thrown if the file couldn't be replaced or created.
     */
    public static PrintWriter newOwnerOnlyWriter(String fileName) throws IOException
    {
        Path path = Paths.get(fileName);
        Files.deleteIfExists(path);
        return new PrintWriter(Files.newBufferedWriter(Files.createFile(path,
            PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------")))));
    }
    
    /**
     * This function reads an object from the file system.
     * 
     * @param directory The directory to read the object from.
     * @param fileName The file to read from.
     * @return The object that was read.
     * @throws Throwable Thrown if an error occurs reading the file.
     */
    public static Object readObject(File directory, String fileName) throws Throwable
    {
        boolean changedReadAccess = false;
        File file = new File(directory, fileName);
    	// Read access is added for the user only for the duration of the read, and removed again
    	// after it, whether or not the read succeeds.
    	if (!canReadFile(file))
    	{
        	changedReadAccess = true;
        	addFileUserAccess(file, FILE_ACCESS_READ);
    	}
        FileInputStream inFile = new FileInputStream(new File(directory, fileName));
        try
        {
            ObjectInputStream in = new ObjectInputStream(inFile);
            return in.readObject();
        }
        finally
        {
            // Closing the underlying file stream releases the descriptor that the object stream
            // reads from.
            inFile.close();
            if (changedReadAccess)
            {
            	removeFileUserAccess(file, FILE_ACCESS_READ);
            }
        }
    }

    /**
     * This method writes an object to the file system.
     * 
     * @param directory The directory where the file is to be written.
     * @param fileName The name of the file to write.
     * @param <code>obj</code> the object to be written.
     * @throws Throwable Thrown if an error occurs writing the file.
     */
    public static void writeObject(File directory, String fileName, Object obj) throws Throwable
    {
    	boolean changedWriteAccess = false;
    	// The result of mkdirs is not checked. If the directory cannot be created, the
    	// FileOutputStream below fails instead.
    	if (!directory.exists())
    	{
    		directory.mkdirs();
    	}
        File file = new File(directory, fileName);
    	// Write access is granted temporarily only to a file that already exists. A new file is
    	// created with the process's default permissions.
    	if (isExistingFile(file) && !canWriteFile(file))
    	{
        	changedWriteAccess = true;
        	addFileUserAccess(file, FILE_ACCESS_WRITE);
    	}
        // An existing file is truncated and replaced by the new serialized object.
        FileOutputStream outFile = new FileOutputStream(file);
        try
        {
            ObjectOutputStream out = new ObjectOutputStream(outFile);
            out.writeObject(obj);
            out.flush();
        }
        finally
        {
            // The stream is closed and write access taken away again whether or not the write
            // succeeds.
            outFile.close();
            try
            {
            	if (changedWriteAccess)
            	{
                	// If write access cannot be taken away again, the newly written file is
                	// deleted and the error is rethrown. This keeps a file with altered
                	// permissions from remaining.
                	removeFileUserAccess(file, FILE_ACCESS_WRITE);
            	}
            }
            catch (Throwable e)
            {
            	/* Ensure the bad file is removed from the system */
            	if (file.exists())
            	{
            		file.delete();
            	}
            	throw e;
            }
        }
    }
    
    /**
     * This method writes an object to the file system.
     * 
     * @param directory The directory where the file is to be written.
     * @param fileName The name of the file to write.
     * @param <code>obj</code> the object to be written.
     * @param initialUserAccess The initial access to set for the user.
     * @param initialGroupAccess The initial access to set for the group.
     * @param initialOthersAccess The initial access to set for others.
     * @throws Throwable Thrown if an error occurs writing the file.
     */
    public static void writeObject(File directory, String fileName, Object obj, int initialUserAccess, int initialGroupAccess, int initialOthersAccess) throws Throwable
    {
    	if (!directory.exists())
    	{
    		directory.mkdirs();
    	}
        File file = new File(directory, fileName);
    	if (isExistingFile(file) && !canWriteFile(file))
    	{
        	// This write grant is not undone explicitly, because _setFileAccess below replaces all
        	// permission bits.
        	addFileUserAccess(file, FILE_ACCESS_WRITE);
    	}
        FileOutputStream outFile = new FileOutputStream(file);
        try
        {
            ObjectOutputStream out = new ObjectOutputStream(outFile);
            out.writeObject(obj);
            out.flush();
        }
        finally
        {
            outFile.close();
        }
        try
        {
        	// The requested mode is applied only after writing, so a read-only target mode cannot
        	// block the write. If it fails, the written file is deleted.
        	_setFileAccess(file, initialUserAccess, initialGroupAccess, initialOthersAccess);
        }
        catch (Throwable e)
        {
        	/* Ensure the bad file is removed from the system */
        	if (file.exists())
        	{
        		file.delete();
        	}
        	throw e;
        }
    }
    /**
     * Obtains the names of the given files without their ".xml" ending.
     * 
     *  
     */
    public static Vector getRootNameList(Vector fileList, String extension)
    {
        Iterator iter = fileList.iterator();
        Vector rootNameList = new Vector();
        while (iter.hasNext())
        {
            File file = (File) iter.next();
            // Elements of fileList must be File objects. The root name always drops the last four
            // characters; see _getRootName.
            rootNameList.add(_getRootName(file.getName(), extension));
        }
        return rootNameList;
    }
    /**
     * Obtains a list of files with the given extension
     * 
     *  
     */
    public static Vector getFileList(File directory, String fileExtension)
    {
        File[] files = directory.listFiles();
        Vector fileList = new Vector();
        // listFiles returns null when directory is not a readable directory, and that case yields
        // an empty Vector.
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                // The extension match is a case-sensitive suffix test, and directories are never
                // included.
                if (files[i].isFile() && files[i].getName().endsWith(fileExtension))
                {
                    fileList.add(files[i]);
                }
            }
            return fileList;
        }
        else
        {
            return fileList;
        }
    }
    /**
     * Obtains a list of file path names from a directory
     * 
     * @param directory, the directory to search
     * @param fileExtension, the extension label for this list
     * @return Vector, a vector of absolute path names of the matching files
     *  
     */
    public static Vector getFileLists(File directory, String fileExtension)
    {
        File[] files = directory.listFiles();
        Vector fileList = new Vector();
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].isFile() && files[i].getName().endsWith(fileExtension))
                {
                    // This overload collects absolute path strings, not File objects.
                    fileList.add(files[i].getAbsolutePath());
                }
            }
            return fileList;
        }
        else
        {
            return fileList;
        }
    }
    /**
     * Obtains a list of files from a unix directory
     * 
     * @param directory, a unix directory
     * @retun Vector, a vector of files
     *  
     */
    public static Vector getFileList(File directory)
    {
        File[] files = directory.listFiles();
        Vector fileList = new Vector();
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].isFile())
                {
                    fileList.add(files[i]);
                }
            }
            return fileList;
        }
        else
        {
            return fileList;
        }
    }
    /**
     * Obtains a list of subdirectories from a given directory
     * 
     * @param directory, a directory
     * @return Vector, a vector of subdirectories of the directory
     *  
     */
    public static Vector getDirectoryList(File directory)
    {
        File[] files = directory.listFiles();
        Vector fileList = new Vector();
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].isDirectory())
                {
                    fileList.add(files[i]);
                }
            }
            return fileList;
        }
        else
        {
            return fileList;
        }
    }
    /**
     * Obtains a list of file names from a given directory path
     * 
     * @param filter the filter to search for files.
     * @param directory the directory path.
     * @return a vector of filenames.
     */
    public static Vector getFileLists(String filter, File directory)
    {
        if ((filter == null) || (filter.length() < 0))
        {
            return new Vector();
        }
        // Entries are matched on a substring anywhere in the name, not only as an extension. A
        // null filter returns an empty Vector.
        DirectoryFilter fileFilter = new DirectoryFilter(filter);
        File[] files = directory.listFiles(fileFilter);
        Vector fileList = new Vector();
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                // Subdirectories whose names contain the filter are dropped here.
                if (files[i].isFile())
                {
                    fileList.add(files[i].getAbsolutePath());
                }
            }
            return fileList;
        }
        else
        {
            return fileList;
        }
    }
    /**
     * Sorts a list of files by modification date, most recent first
     * 
     *  
     */
    public static Vector sortByMostRecent(Vector list)
    {
        // The Vector is sorted in place and the same instance is returned. Every element must be a
        // File.
        Collections.sort(list, new DistCommandFileManagerSort());
        return list;
    }
    
    /**
     * <p>
     * This method is used to parse the fileName.
     * </p>
     * 
     * @param fileName The name to parse.
     * @param extension The extension to eliminate.
     * @return The parse name.
     */    
    private static String _getRootName(String fileName, String extension)
    {
        // Exactly four characters, the length of ".xml", are removed whatever extension is passed,
        // so "cmd.xml" gives "cmd". A name shorter than four characters throws
        // StringIndexOutOfBoundsException.
        return fileName.substring(0, fileName.length() - DistCommandXMLManager.XMLFileExtension.length());
    }
    
    /**
     * <p>
     * This method will create a string to represent the access level.
     * </p>
     * 
     * @param accessLevel The level of access.
     * @return The access level string.
     */
    private static String _getAccessModifier(int accessLevel)
    {
        // Each bit maps to one letter, in r, w, x order. 5 gives "rx", 6 gives "rw" and 0 gives
        // "". Bits above 7 are ignored.
        String accessModifier = "";
        if ((accessLevel & FILE_ACCESS_READ) != FILE_ACCESS_NONE)
        {
            accessModifier = accessModifier.concat("r");
        }
        if ((accessLevel & FILE_ACCESS_WRITE) != FILE_ACCESS_NONE)
        {
            accessModifier = accessModifier.concat("w");
        }
        if ((accessLevel & FILE_ACCESS_EXECUTE) != FILE_ACCESS_NONE)
        {
            accessModifier = accessModifier.concat("x");
        }
        return accessModifier;
    }

    /**
     * Determines whether the current platform is Linux.
     * 
     * @return True if the platform is Linux;
     */
    public static boolean isPlatformLinux()
    {
        String osName = System.getProperty("os.name");
        if (osName != null)
        {
            return osName.equals(platform_Linux);
        }
        return false;
    }

    /**
     * Determines whether the current platform is AIX.
     * 
     * @return True if the platform is AIX;
     */
    public static boolean isPlatformAIX()
    {
        String osName = System.getProperty("os.name");
        if (osName != null)
        {
            return osName.equals(platform_AIX);
        }
        return false;
    }

    /**
     * Determines whether the current platform is Windows.
     * 
     * @return True if the platform is Windows;
     */
    public static boolean isPlatformWindows()
    {
        String osName = System.getProperty("os.name");
        if (osName != null)
        {
        	if(osName.equals(platform_WindowsNT)) {return true;}
        	if(osName.equals(platform_Windows2000)) {return true;}
        	if(osName.equals(platform_Windows98)) {return true;}
        	if(osName.equals(platform_Windows95)) {return true;}
        	// This prefix test already covers the four exact names above.
        	if(osName.startsWith("Windows")) {return true;}
        }
        return false;
    }
    
    
    /**
     * <p>
     * This method will add or remove access permissions on a file.
     * </p>
     * 
     * @param file The path to the file to modify.
     * @param userAccess The user access for the file.
     * @param groupAccess The group access for the file.
     * @param othersAccess The others access for the file.
     * @param action The action to take for modifying the access.
     * @throws Throwable An unexpected error occurred attempting to modify the file access.
     */
    private static void _modifyFileAccess(File file, int userAccess, int groupAccess, int othersAccess, String action) throws Throwable
    {
        // A missing file fails here before the platform check, so this also happens on Windows.
        if (!DistCommandFileManager.isExistingFile(file))
        {
            throw new FileNotFoundException();
        }

        /* chmod is only run on non-Windows platforms */
		if (!isPlatformWindows())
        {
		    // The mode string looks like "chmod u+r,g+,o+ '/path'". The path is wrapped in single
		    // quotes, and each embedded quote becomes '\'' so the shell sees one literal word; for
		    // example, it's becomes 'it'\''s'.
		    String chmodCommand =
			"chmod " + "u" + action + _getAccessModifier(userAccess) + "," + "g" + action + _getAccessModifier(groupAccess) + "," + "o" + action + _getAccessModifier(othersAccess) + " '" + file.getAbsolutePath().replace("'", "'\\''") + "'";
            try
            {
			    _runCommand(chmodCommand);
            }
            catch(Throwable e)
            {
                String msg = CommandServiceBundle.getCOMMAND_FILE_CHMOD_FAILED();
                Object[] args = { chmodCommand };
                msg = MessageFormat.format(msg, args);
                Exception t = new Exception(e.getMessage());
                throw new DistCommandServiceException(DistCommandServiceException.COMMAND_EXECUTION_FAILED_ERROR_MSG, t, DistCommandServiceException.COMMAND_EXECUTION_FAILED);
            }
        }
    }
    
    /**
     * <p>
     * This method will set the file access level.
     * </p>
     * 
     * @param file The file to change the access level for.
     * @param userAccess The user access to set.
     * @param groupAccess The group access to set.
     * @param othersAccess The others access to se.t
     * @throws Throwable An unexpected error occurred.
     */
    private static void _setFileAccess(File file, int userAccess, int groupAccess, int othersAccess) throws Throwable
    {
        // A missing file fails here before the platform check, so this also happens on Windows.
        if (!DistCommandFileManager.isExistingFile(file))
        {
            throw new FileNotFoundException();
        }

        /* chmod is only run on non-Windows platforms */
		if (!isPlatformWindows())
        {
		    // A class with FILE_ACCESS_NONE gets an empty "=" clause that clears its bits. READ,
		    // NONE, READ gives "chmod u=r,g=,o=r '/path'".
		    String chmodCommand =
			"chmod " + "u=" + _getAccessModifier(userAccess) + "," + "g=" + _getAccessModifier(groupAccess) + "," + "o=" + _getAccessModifier(othersAccess) + " '" + file.getAbsolutePath().replace("'", "'\\''") + "'";
            try
            {
			    _runCommand(chmodCommand);
            }
            catch(Throwable e)
            {
                String msg = CommandServiceBundle.getCOMMAND_FILE_CHMOD_FAILED();
                Object[] args = { chmodCommand };
                msg = MessageFormat.format(msg, args);
                Exception t = new Exception(msg);
                throw new DistCommandServiceException(DistCommandServiceException.COMMAND_EXECUTION_FAILED_ERROR_MSG, t, DistCommandServiceException.COMMAND_EXECUTION_FAILED);
            }
        }
    }



    /**
     * <p>
     * This method will execute the command specified by the command parameter.
     * </p>
     * 
     * @param command The command to run.
     * @throws Throwable An unexpected error occurred.
     */
    private static void
    _runCommand(String command) throws Throwable {

        String[] params = new String[3];

        // On AIX the Korn shell is used by absolute path. Elsewhere bash is found through PATH.
        // Because of "-c", the shell parses the whole command string, which is why the path is
        // quoted.
        if(isPlatformAIX())
            params[0] = "/bin/ksh";
        else
            params[0] = "bash";

        params[1] = "-c";
        params[2] = command;

	ProcessRunner exec = new ProcessRunner();
	ProcessResult result = exec.run(params);

        int error = result.getReturnCode();

        // Any non-zero exit status from the shell is reported as a chmod failure with code 11.
        if (error != 0) {
            String msg = CommandServiceBundle.getCOMMAND_FILE_CHMOD_FAILED();
            Object[] args = { command };
            msg = MessageFormat.format(msg, args);
            Exception e = new Exception(msg);
            throw new DistCommandServiceException(DistCommandServiceException.COMMAND_EXECUTION_FAILED_ERROR_MSG, e, DistCommandServiceException.COMMAND_EXECUTION_FAILED);
        }
    }
    
    /**
     * This method will delete the least recently modified file.
     * Everything in the directory is deleted including the hidden files.
     * 
     * @param files The files to search.
     * @return Whether a file is deleted.
     */
    public static boolean deleteOldest(File[] files)
    {
        long oldestModifiedDate = -1;
        File oldestModifiedFile = null;        
        
        // files must not be null. An empty array leaves nothing selected and returns false.
        for(int i =0; i<files.length; i++)
        {     
            // The -1 sentinel makes the first entry the initial candidate. On equal times the
            // earlier array entry is kept.
            if(((oldestModifiedDate > files[i].lastModified()) || (oldestModifiedDate == -1)))
            {
                oldestModifiedFile = files[i];
                oldestModifiedDate = files[i].lastModified();                
            }
        }

        if(oldestModifiedFile != null)
        {
            // Delete all hidden files and directories.
            purge(oldestModifiedFile);
            
            // The return value reflects only the deletion of the top-level entry. Failures inside
            // purge are not reported.
            if(oldestModifiedFile.delete())
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }
    
    /**
     * This method will delete a directory normally and a directory with files in it.
     *
     * @param p_startDirectory Directory to delete.
     * @return void
     */
    private static void purge(File p_startDirectory)
    {
        File[] allFiles = p_startDirectory.listFiles();
        // Plain files have no children to delete.
        if (allFiles == null)
        {
            // listFiles returns null for a plain file, which ends the recursion.
            return;
        }
        for (int i = 0; i < allFiles.length; i++)
        {
            if (allFiles[i].isFile())
            {
                allFiles[i].delete();
            }
            else
            {
                // The tree is emptied depth first, so each child directory is empty before its own
                // delete.
                purge(allFiles[i]);
                allFiles[i].delete();
            }
        }
    }

    /**
     * Gets the free disk space available on a particular file system.
     *
     * @param fileSystem The filesystem in which to check the disk space.
     *
     * @return The available disk space in bytes.
     *
     * @throws Exception
     */
    public static long getFreeDiskSpace(String fileSystem ) throws Exception
    {
        String osname = System.getProperty("os.name");
        String[] command = null;

        // This code removes the first occurrence of a line so that only
        // the requested file system results are avaialable.  This is
        // used for AIX only at the moment.
        long totalBytes = 0;

        // Only AIX is handled. Every other platform returns 0, which makes checkDiskSpace report
        // no space.
        if (osname.indexOf(platform_AIX) > -1)
        {
            // The pipeline needs a shell; the file system name reaches it as an argument ($1),
            // never as part of the script.
            String pipeline = "| awk '{print $2 $3}' | awk '{print $2}' > diskspace.txt";
            command = new String[5];
            command[0] = "/bin/sh";
            command[1] = "-c";
            command[2] = "df -k \"$1\" " + pipeline;
            command[3] = "sh";
            command[4] = fileSystem;
        }
        else
        {
            command = null;
        }
        if (command != null)
        {
            Process p = Runtime.getRuntime().exec(command);
            p.waitFor();
            // diskspace.txt is resolved against the process working directory and deleted after
            // reading.
            File f = new File("diskspace.txt");
            BufferedReader br = new BufferedReader(new FileReader(f));
            String s;

            while ((s = br.readLine()) != null)
            {
                // Lines that start with "Free" are skipped as header lines. Only the first
                // remaining line is used.
                if (!s.startsWith("Free"))
                {
                    // df -k counts in kilobytes, so the parsed number is multiplied by 1024 to give
                    // bytes. NumberFormat follows the default locale.
                    totalBytes = ((NumberFormat.getInstance().parse(s.trim())).longValue() )* 1024;
                    break;
                }
            }

            br.close();
            f.delete();
            return totalBytes;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Compares the data to write to file to the disk space available.
     *
     * @param write The strikng to write to file.
     * @param fileSystem The file system where the string will be written.
     *
     * @return true If the strikng fits in to the available disk space on the
     * file system.
     */
    public static boolean checkDiskSpace(String write, String fileSystem)
        {
        try
        {
            // The character count of the string is compared directly with the free byte count.
            long writeLength = write.length();
            
            long diskFreeSpace = getFreeDiskSpace(fileSystem);
            
            if (diskFreeSpace > writeLength)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e1)
        {
            // Any failure to find the free space is treated as not enough space.
            return false;
        }
    }
    
    /**
     * Deletes the least recently modified entry of the directory.
     *
     * @param parentDirectory The directory to rotate.
     */
    public static void rotateWriteFile(File parentDirectory)
    {
	    // parentDirectory must be a readable directory. Its oldest entry, file or directory, is
	    // removed recursively.
	    File[] fileList = parentDirectory.listFiles();
        deleteOldest(fileList);
    }
    
    public static String conditionalFileName(String fileName)
    {
    	// Only spaces are replaced, so "my file.xml" becomes "my_file.xml". A null fileName throws
    	// NullPointerException.
    	return fileName.replace(' ', '_');
    }
}
