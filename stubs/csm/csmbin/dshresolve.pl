# Stand-in code shared by the stand-ins for the cluster management product's
# dsh and dshservice, used so the library can run here: commands run locally
# instead of on remote hosts. Parses the target options and resolves them.
use strict;
use warnings;

our @DSH_TARGET_OPTS = ('-n', '-N', '-d', '-D', '--all-nodes', '--all-devices');

my %NODE_LABEL   = (CSM => 'CSM.node',   Director => 'Director.system', NIM => 'NIM.host', DSH => 'DSH');
my %DEVICE_LABEL = (CSM => 'CSM.device', Director => 'Director.system', NIM => 'NIM.host', DSH => 'DSH');

# If $opt is a target option, take its value from @$args into %$t; returns 1.
sub dsh_take_target {
    my ($t, $opt, $args, $prog) = @_;
    return 0 unless grep { $_ eq $opt } @DSH_TARGET_OPTS;
    unless (@$args) {
        print STDERR "$prog: option $opt requires an argument\n";
        exit 1;
    }
    my $v = shift @$args;
    $t->{$opt} = defined $t->{$opt} ? "$t->{$opt},$v" : $v;
    return 1;
}

sub dsh_group_hosts {
    my ($file) = @_;
    my @hosts;
    open my $fh, '<', $file or return ();
    while (my $l = <$fh>) {
        $l =~ s/^\s+|\s+$//g;
        next if $l eq '' || $l =~ /^#/;
        push @hosts, $l;
    }
    close $fh;
    return @hosts;
}

# Returns a list of [host, context label] pairs, each host once.
sub dsh_resolve {
    my ($t, $prog) = @_;
    my $dir = $ENV{DSH_NODEGROUP_PATH};
    my (@res, %seen);
    my $add = sub {
        my ($host, $label) = @_;
        return if $host eq '' || $seen{$host}++;
        push @res, [$host, $label];
    };
    for my $opt (@DSH_TARGET_OPTS) {
        next unless defined $t->{$opt};
        my $labels = ($opt eq '-d' || $opt eq '-D' || $opt eq '--all-devices') ? \%DEVICE_LABEL : \%NODE_LABEL;
        for my $item (split /,/, $t->{$opt}) {
            $item =~ s/^\s+|\s+$//g;
            next if $item eq '';
            if ($opt =~ /^--all/) {
                my $label = $labels->{$item} // $item;
                next unless defined $dir && $dir ne '' && -d $dir;
                opendir my $dh, $dir or next;
                my @files = sort grep { !/^\./ && -f "$dir/$_" } readdir $dh;
                closedir $dh;
                $add->($_, $label) for map { dsh_group_hosts("$dir/$_") } @files;
                next;
            }
            my ($ctx, $name) = $item =~ /^([^:]*):(.*)$/ ? ($1, $2) : ('DSH', $item);
            my $label = $labels->{$ctx} // $ctx;
            if ($opt eq '-n' || $opt eq '-d') {
                $add->($name, $label);
            } else {
                my $file = (defined $dir ? $dir : '') . "/$name";
                unless (defined $dir && $dir ne '' && $name ne '' && -f $file) {
                    print STDERR "$prog: group $name not found\n";
                    exit 1;
                }
                $add->($_, $label) for dsh_group_hosts($file);
            }
        }
    }
    return @res;
}

1;
